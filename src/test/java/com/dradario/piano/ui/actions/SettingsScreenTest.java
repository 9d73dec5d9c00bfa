/*
 * Covers the settings screen end to end. Each test starts on the main screen, opens settings with
 * the strip at a chosen slot, taps at fixed screen pixels, then checks the stored GameSettings and
 * usually the main screen it returns to. waitForTouches() is the sync point between steps: it
 * frames until the wanted screen is current and its stage is among the input processors, so the
 * next tap reaches that stage. Strip slots and instrument ids differ, because slot 2 is a
 * native-ad card: slot 3 is instrument 2 and slot 4 instrument 3. The last three tests run under
 * locale qualifiers and check through shows() that text is laid out and drawable by its label's
 * font.
 */
package com.dradario.piano.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;
import com.dradario.PianoApp;
import com.dradario.device.Device;
import com.dradario.piano.GameSettings;
import com.dradario.piano.PianoGame;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.audio.AudioState;
import com.dradario.piano.content.SongGroup;
import com.dradario.piano.features.PremiumPackFeature;
import com.dradario.piano.game.tile.BaseScroller;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.ui.controls.ItemStrip;
import com.dradario.ui.list.ListItem;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The settings screen's jobs, from the start through PianoApp on the device stand-in. Taps are in
 * screen pixels from the top left; the strip's centred item is at x 568, its right neighbour at 908.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Device device;
    private PianoGame game;
    private GameSettings settings;
    /**
     * Null until openSettings() runs; shows(), strip() and lockIcon() read it.
     */
    private SettingsScreen screen;

    @Before
    public void startAtTheMainScreen() {
        // Every test starts once the main screen takes touches, so openSettings() can tap its
        // settings button at once.
        device = Device.start(PianoApp.class);
        game = (PianoGame) Gdx.app.getApplicationListener();
        settings = game.getSettings();
        waitForTouches(PlayScreen.class);
    }

    /**
     * Opens the settings screen with its button on the main screen, the strip at the slot stored
     * last (0 piano, 1 electric piano, 2 a native-ad card, 3 organ LOCKED, 4 harpsichord PREMIUM),
     * and waits until it takes touches.
     */
    private void openSettings(int slot) {
        // Stored before the tap so the settings screen opens with this slot centred at x 568.
        settings.setSelectedInstrument(slot);
        device.tap(1066, 26);
        screen = (SettingsScreen) waitForTouches(SettingsScreen.class);
    }

    /**
     * Frames until a screen of the type is current and its stage takes the touches.
     */
    private BaseScreen<?, ?> waitForTouches(Class<? extends BaseScreen> type) {
        // Up to 600 frames, about ten seconds. The screen being current is not enough: its stage
        // must also sit in the InputMultiplexer before taps reach it.
        for (int i = 0; i < 600; i++) {
            if (type.isInstance(game.getScreen()) && Gdx.input.getInputProcessor() instanceof InputMultiplexer
                    && ((InputMultiplexer) Gdx.input.getInputProcessor()).getProcessors().contains(((BaseScreen<?, ?>) game.getScreen()).getStage(), true)) {
                return (BaseScreen<?, ?>) game.getScreen();
            }
            device.frame();
        }
        throw new AssertionError(type.getSimpleName() + " takes no touches");
    }

    /**
     * The back button, then the main screen that it returns to.
     */
    private PlayScreen back() {
        // (60,181) is the back button; the main screen is returned once it takes touches again.
        device.tap(60, 181);
        return (PlayScreen) waitForTouches(PlayScreen.class);
    }

    @Test
    public void sustainIsStoredAndTheMainScreenFollows() throws Exception {
        openSettings(0);
        // (613,528) is the sustain switch; one tap leaves it off, and the main screen's audio
        // player follows after back().
        device.tap(613, 528);
        assertFalse(settings.isKbSustain());
        back();
        assertFalse(AudioState.sustain(game.getAudioPlayer()));
    }

    @Test
    public void keyboardCountIsStoredAndTheMainScreenFollows() {
        openSettings(0);
        // (880,562) picks two keyboards; the main screen then has one BaseScroller per keyboard
        // among its top-level actors.
        device.tap(880, 562);
        assertEquals(2, settings.getKbCount());
        int keyboards = 0;
        for (Actor actor : back().getStage().getActors()) keyboards += actor instanceof BaseScroller ? 1 : 0;
        assertEquals(2, keyboards);
    }

    @Test
    public void signatureIsStoredAndTheMainScreenFollows() {
        openSettings(0);
        // (147,473) turns note names on before the slider sets which naming is used.
        device.tap(147, 473);
        assertTrue(settings.isKbSignatureNeeded());
        // the slider's fourth step
        device.tap(194, 620);
        assertEquals(BaseScroller.NoteNaming.CYRILLIC, settings.getKbSignatureLocale());
        // C4, named in Cyrillic
        Label c = (Label) back().getMainScroller().getTiles().get(12).getChildren().get(1);
        assertEquals("До", c.getText().toString());
    }

    @Test
    public void anUnlockedInstrumentIsLoadedAndTheMainScreenPlaysIt() throws Exception {
        openSettings(0);
        // (908,178) is the centred item's right neighbour, slot 1, instrument 1; the content
        // manager has it loaded before back() is tapped.
        device.tap(908, 178);
        assertEquals(1, game.getContentManager().getCurrentInstrument().id);
        back();
        assertEquals(1, settings.getInstrument());
        // The private sounds map is read by reflection, so renaming that field breaks the test;
        // key 1 shows instrument 1's sounds reached the main screen's player.
        Field sounds = AudioPlayer.class.getDeclaredField("sounds");
        sounds.setAccessible(true);
        assertTrue(((IntMap<?>) sounds.get(game.getAudioPlayer())).containsKey(1));
    }

    @Test
    public void aLockedInstrumentSpinsUntilTheRewardVideoAnswers() {
        openSettings(3);
        // The icon is taken before the tap because the same Image changes region afterwards.
        Image icon = lockIcon(Instrument.LockType.LOCKED);
        device.tap(568, 100);
        // Straight after the tap the icon shows the progress region; the reward answer only comes
        // on the next frame.
        assertEquals("progress", regionName(icon));
        // PianoApp's answer to 142 arrives on the next frame: no reward, the spinner stops
        device.frame();
        assertEquals("show_rewarded_video", regionName(icon));
        // No actions left means the spinning was stopped, not just hidden.
        assertFalse(icon.hasActions());
    }

    @Test
    public void aRewardedVideoUnlocksItsInstrument() {
        ((PianoApp) device.activity()).rewardedVideo.rewardNext();
        openSettings(3);
        Image icon = lockIcon(Instrument.LockType.LOCKED);
        device.tap(568, 100);
        device.frame();
        assertTrue(settings.isInstrumentUnlocked("Organ"));
        // Unlocking removes the lock icon from its item.
        assertFalse(icon.hasParent());
        // the organ, unlocked where it stands: the next tap leaves with it for the main screen
        device.tap(568, 100);
        waitForTouches(PlayScreen.class);
        // Slot 3 maps to instrument 2 because slot 2 holds the ad card.
        assertEquals(2, settings.getInstrument());
        assertEquals(2, game.getContentManager().getCurrentInstrument().id);
    }

    @Test
    public void aBoughtPackOpensItsInstrumentsAndTheLockedSongs() {
        ((PianoApp) device.activity()).billing.markBought(PremiumPackFeature.getInstance().getProductId());
        openSettings(4);
        for (ListItem item : strip().getContainer().getItems()) {
            assertTrue(((ItemStrip.KeyItem) item).getModel().isUnlocked());
        }
        // the harpsichord, PREMIUM until bought: a tap leaves with it for the main screen
        device.tap(568, 100);
        PlayScreen main = (PlayScreen) waitForTouches(PlayScreen.class);
        assertEquals(3, settings.getInstrument());
        assertEquals(3, game.getContentManager().getCurrentInstrument().id);

        // A one-song fun list whose song carries the locked tag; the path is made absolute so the
        // asset file is read from the source tree.
        String song = new File("src/main/assets/songs/fun/0.mid").getAbsolutePath();
        settings.saveJson(SongGroup.FUN, "[{\"title\":\"Locked\",\"path\":\"" + song + "\",\"ads_lock\":\"locked\"}]");
        // the songs button, then the second fun song's row
        device.tap(70, 30);
        // songList's second child is the scroll pane; row 4 of its table is tapped at local
        // (100,24), converted to screen pixels as in RecordsTest.
        Actor row = ((Table) ((ScrollPane) main.songList.getChildren().get(1)).getActor()).getChildren().get(4);
        Vector2 point = main.getStage().stageToScreenCoordinates(row.localToStageCoordinates(new Vector2(100, 24)));
        device.tap(point.x, point.y);
        device.frames(3);
        // A lane set three frames later shows the locked song was opened, which the bought pack
        // allows.
        assertNotNull(main.lane);
    }

    @Test
    public void aNativeAdCardOpensItsUrl() {
        // the guitar card, ordered past the last slot of the strip, is left out
        game.getNativeAdCards().get(1).order = 6;
        openSettings(2);
        assertEquals(5, strip().getContainer().getItems().size);
        device.tap(568, 100);
        // The card opens its URL through an Android activity whose intent data is read back.
        assertEquals("https://drums.example/", shadowOf(device.activity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backReturnsToTheMainScreenWithItsAnalytics() {
        openSettings(0);
        // Cleared after opening so only logs from the back tap are searched.
        ShadowLog.clear();
        back();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("Back_same_instr")));
    }

    @Test
    @Config(qualifiers = "ar")
    public void anArabicDeviceShowsArabicRightToLeftWithTheDiscount() {
        // the PREMIUM harpsichord opens the premium pack dialog
        openSettings(4);
        // Arabic labels hold their text in reversed character order, as drawn left to right; the
        // Arabic-Indic digits and percent sign are not reversed and come first.
        shows(reversed("إطالة الصوت"));
        device.tap(568, 100);
        shows(reversed("الحزمة المميزة"));
        shows("٥٠% " + reversed("تخفيض"));
    }

    @Test
    @Config(qualifiers = "hi")
    public void aHindiDeviceShowsShapedHindi() {
        openSettings(0);
        // पियानो, its vowel sign ि drawn before the consonant it follows
        shows("ग्रैंड िपयानो");
    }

    @Test
    @Config(qualifiers = "iw")
    public void aRightToLeftDeviceInALanguageNotShippedShowsEnglishUnmirrored() {
        openSettings(0);
        // A right-to-left locale with no translation falls back to English text, which is not
        // reversed.
        shows("Sustain");
    }

    private static String reversed(String text) {
        // Reverses UTF-16 units, which is enough here since none of these strings needs a
        // surrogate pair.
        return new StringBuilder(text).reverse().toString();
    }

    /**
     * A label of the screen shows the text, each character drawn by the label's font.
     */
    private void shows(String text) {
        // The text doubles as the failure message.
        assertTrue(text, shows(screen.getStage().getRoot(), text));
    }

    private static boolean shows(Actor actor, String text) {
        if (actor instanceof Label && text.equals(((Label) actor).getText().toString())) {
            // Matching text is not enough: every UTF-16 unit must have a glyph in this label's
            // font, so a font lacking the script fails.
            return text.chars().allMatch(c -> ((Label) actor).getStyle().font.getData().getGlyph((char) c) != null);
        }
        // Searches depth first from the stage root and stops at the first label that passes.
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                if (shows(child, text)) return true;
            }
        }
        return false;
    }

    private ItemStrip strip() {
        ItemStrip strip = null;
        // The last top-level ItemStrip, or null when the screen has none.
        for (Actor actor : screen.getStage().getActors()) if (actor instanceof ItemStrip) strip = (ItemStrip) actor;
        return strip;
    }

    private Image lockIcon(Instrument.LockType lockType) {
        for (ListItem item : strip().getContainer().getItems()) {
            // The lock icon is the item's second child; only the first item with that lock type is
            // returned.
            if (((ItemStrip.KeyItem) item).getModel().lockType == lockType) return (Image) item.getChildren().get(1);
        }
        throw new AssertionError(lockType);
    }

    private static String regionName(Image image) {
        // Holds only while the drawable is a region from a texture atlas; its name is compared
        // with progress or show_rewarded_video.
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) image.getDrawable()).getRegion()).name;
    }
}
