package com.dradario;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.piano.ui.actions.BaseScreen;
import com.dradario.piano.ui.actions.SettingsScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The device's language, from PianoApp: the settings screen and the premium pack dialog show the
 * app's texts in it, each character drawn by the label's font.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalizationTest {
    private Device device;
    private PianoGame game;

    /** The settings screen, its strip centred on the PREMIUM harpsichord, which opens the dialog. */
    @Before
    public void showSettings() {
        device = Device.start(PianoApp.class);
        game = (PianoGame) Gdx.app.getApplicationListener();
        game.getSettings().setSelectedInstrument(4);
        game.setScreen(new SettingsScreen(game));
        device.runFor(1);
        device.frames(3);
    }

    @Test
    @Config(qualifiers = "ar")
    public void anArabicDeviceShowsArabicRightToLeftWithTheDiscount() {
        shows(reversed("إطالة الصوت"));
        device.tap(568, 100);
        shows(reversed("الحزمة المميزة"));
        shows(reversed("تخفيض ٥٠%"));
    }

    @Test
    @Config(qualifiers = "hi")
    public void aHindiDeviceShowsShapedHindi() {
        // पियानो, its vowel sign ि drawn before the consonant it follows
        shows("ग्रैंड िपयानो");
    }

    @Test
    @Config(qualifiers = "iw")
    public void aRightToLeftDeviceInALanguageNotShippedShowsEnglishUnmirrored() {
        shows("Sustain");
    }

    private static String reversed(String text) {
        return new StringBuilder(text).reverse().toString();
    }

    private void shows(String text) {
        assertTrue(text, shows(((BaseScreen) game.getScreen()).getStage().getRoot(), text));
    }

    private static boolean shows(Actor actor, String text) {
        if (actor instanceof Label && text.equals(((Label) actor).getText().toString())) {
            return text.chars().allMatch(c -> ((Label) actor).getStyle().font.getData().getGlyph((char) c) != null);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                if (shows(child, text)) return true;
            }
        }
        return false;
    }
}
