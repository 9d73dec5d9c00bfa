package com.dradario.piano.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dradario.PianoApp;
import com.dradario.device.Device;
import com.dradario.piano.GameSettings;
import com.dradario.piano.PianoGame;
import com.dradario.piano.game.tile.BaseScroller;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.ui.controls.ItemStrip;
import com.dradario.ui.list.ListItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The settings screen's jobs, run from the start through PianoApp on the device stand-in. Taps are in
 * screen pixels from the top left; the strip is at its centred item (x 568) and its right neighbour.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Device device;
    private PianoGame game;
    private GameSettings settings;
    private SettingsScreen screen;

    @Before
    public void startAtTheMainScreen() {
        device = Device.start(PianoApp.class);
        game = (PianoGame) Gdx.app.getApplicationListener();
        settings = game.getSettings();
        for (int i = 0; i < 600 && !(game.getScreen() instanceof PlayScreen); i++) device.frame();
        assertTrue(game.getScreen() instanceof PlayScreen);
    }

    /**
     * Opens the settings screen with the strip at the slot stored last (0 piano, 1 electric piano,
     * 2 a native-ad card, 3 organ LOCKED, 4 harpsichord PREMIUM), and waits until it takes touches.
     */
    private void openSettings(int slot) {
        settings.setSelectedInstrument(slot);
        game.setScreen(new SettingsScreen(game));
        for (int i = 0; i < 600 && !takesTouches(); i++) device.frame();
        screen = (SettingsScreen) game.getScreen();
    }

    private boolean takesTouches() {
        return game.getScreen() instanceof SettingsScreen && Gdx.input.getInputProcessor() instanceof InputMultiplexer
                && ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains(((SettingsScreen) game.getScreen()).getStage(), true);
    }

    private void leaveAndWait() {
        device.runFor(1);
    }

    @Test
    public void sustainSwitchIsStored() {
        openSettings(0);
        boolean before = settings.isKbSustain();
        device.tap(613, 528);
        assertEquals(!before, settings.isKbSustain());
    }

    @Test
    public void keyboardCountIsStored() {
        openSettings(0);
        device.tap(880, 562);
        assertEquals(2, settings.getKbCount());
        device.tap(880, 476);
        assertEquals(1, settings.getKbCount());
    }

    @Test
    public void signatureAndItsLevelAreStored() {
        openSettings(0);
        device.tap(147, 473);
        assertTrue(settings.isKbSignatureNeeded());
        // the slider's fourth step
        device.tap(194, 620);
        assertEquals(BaseScroller.ValueLevel.CYRILLIC, settings.getKbSignatureLocale());
    }

    @Test
    public void choosingAnUnlockedInstrumentMakesItCurrentAndStoresIt() {
        openSettings(0);
        device.tap(908, 178);
        assertEquals(1, game.getContentManager().getCurrentInstrument().id);
        device.tap(60, 181);
        leaveAndWait();
        assertTrue(game.getScreen() instanceof PlayScreen);
        assertEquals(1, settings.getInstrument());
    }

    @Test
    public void lockedInstrumentSpinsUntilTheRewardVideoAnswers() {
        openSettings(3);
        Image icon = lockIcon(Instrument.LockType.LOCKED);
        device.tap(568, 100);
        assertEquals("progress", regionName(icon));
        // PianoApp's answer to 142 arrives on the next frame: no reward, the spinner stops
        device.frame();
        assertEquals("show_rewarded_video", regionName(icon));
        assertFalse(icon.hasActions());
    }

    @Test
    public void nativeAdCardOpensItsUrl() {
        openSettings(2);
        device.tap(568, 100);
        assertEquals("https://drums.example/", shadowOf(device.activity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backReturnsToTheMainScreenWithItsAnalytics() {
        openSettings(0);
        ShadowLog.clear();
        device.tap(60, 181);
        leaveAndWait();
        assertTrue(game.getScreen() instanceof PlayScreen);
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("Back_same_instr")));
    }

    @Test
    public void moreAppsButtonOpensTheMoreAppsScreen() {
        openSettings(0);
        device.tap(1081, 181);
        leaveAndWait();
        assertTrue(game.getScreen() instanceof MoreAppsScreen);
    }

    private Image lockIcon(Instrument.LockType lockType) {
        ItemStrip strip = null;
        for (Actor actor : screen.getStage().getActors()) if (actor instanceof ItemStrip) strip = (ItemStrip) actor;
        for (ListItem item : strip.getContainer().getItems()) {
            if (((ItemStrip.KeyItem) item).getModel().lockType == lockType) return (Image) item.getChildren().get(1);
        }
        throw new AssertionError(lockType);
    }

    private static String regionName(Image image) {
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
    }
}
