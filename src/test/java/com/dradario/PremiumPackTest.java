/*
 * Each test launches PianoApp afresh, reaches the settings screen and drives the premium dialog
 * through real screen taps. find walks the current screen's actor tree, tap turns an actor's
 * centre into screen coordinates, and logged reads the PianoApp log tag to see which platform
 * requests were sent.
 */
package com.dradario;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.piano.features.PremiumPackFeature;
import com.dradario.piano.ui.actions.BaseScreen;
import com.dradario.piano.ui.actions.SettingsScreen;
import com.dradario.piano.ui.premium.PremiumPackView;
import com.dradario.piano.ui.widgets.controls.UnlockButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The premium pack dialog over the settings screen, and the purchase it offers, through PianoApp
 * and its billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PremiumPackTest {
    /**
     * Both are set in start before every test; the game is the application listener of that
     * device's app.
     */
    private Device device;
    private PianoGame game;

    @Before
    public void start() {
        device = Device.start(PianoApp.class);
        game = (PianoGame) Gdx.app.getApplicationListener();
    }

    /** The settings screen, set as the screen, once it takes touches. */
    private void showSettings() {
        // A new SettingsScreen each time, so its widgets reflect the game state at that moment,
        // which aProductMarkedBoughtMakesTheAppPurchased relies on.
        game.setScreen(new SettingsScreen(game));
        device.runFor(1);
        device.frames(3);
    }

    private void openDialog() {
        showSettings();
        tap(find(UnlockButton.class, null));
        assertNotNull(find(PremiumPackView.class, null));
    }

    @Test
    public void theUnlockButtonOpensTheDialogWithBothPricesAndTheDiscount() {
        openDialog();
        // find compares the whole label text, so the prices and the discount must match exactly,
        // currency sign included.
        assertNotNull(find(Label.class, "$9.99"));
        assertNotNull(find(Label.class, "$4.99"));
        assertNotNull(find(Label.class, "SALE 50%"));
    }

    @Test
    public void buyOnAPremiumInstrumentSendsThePurchaseAndTheAppStaysUnpaid() {
        // the strip centred on the PREMIUM harpsichord
        game.getSettings().setSelectedInstrument(4);
        showSettings();
        // The tap uses fixed screen coordinates rather than a found actor, so it depends on the
        // layout of the strip for instrument 4.
        device.tap(568, 100);
        assertNotNull(find(PremiumPackView.class, null));
        tap(find(Label.class, "$4.99"));
        // startsWith lets the rest of the Params text vary; only the request code and the start of
        // the value are fixed.
        assertTrue(logged("request 163 Params{value=premium_instrument"));
        assertNull(find(PremiumPackView.class, null));
        // isAdReady stays false; sending the purchase request alone does not change it.
        assertFalse(game.isAdReady());
    }

    @Test
    public void laterClosesTheDialogAndResumeDoesNotBringItBack() {
        openDialog();
        tap(find(Label.class, "Later"));
        assertNull(find(PremiumPackView.class, null));
        // After resume and one frame the dialog must still be closed, and no message starting with
        // request 163 may have been logged.
        game.resume();
        device.frame();
        assertNull(find(PremiumPackView.class, null));
        assertFalse(logged("request 163"));
    }

    @Test
    public void aProductMarkedBoughtMakesTheAppPurchased() {
        showSettings();
        assertNotNull(find(UnlockButton.class, null));
        ((PianoApp) device.activity()).billing.markBought(PremiumPackFeature.getInstance().getProductId());
        // isAdReady turns true right after markBought, with no frame in between.
        assertTrue(game.isAdReady());
        showSettings();
        assertNull(find(UnlockButton.class, null));
    }

    private boolean logged(String message) {
        return ShadowLog.getLogsForTag("PianoApp").stream().anyMatch(log -> log.msg.startsWith(message));
    }

    /** The first actor of that type (and label text) on the current screen's stage. */
    private <T extends Actor> T find(Class<T> type, String text) {
        // The current screen must be a BaseScreen, or the cast fails.
        return find(((BaseScreen) game.getScreen()).getStage().getRoot(), type, text);
    }

    private static <T extends Actor> T find(Actor actor, Class<T> type, String text) {
        // Search is depth-first, parent before children, and the first match wins. A non-null text
        // is only allowed when type is Label or a subclass, since a match is cast to Label to read
        // its text.
        if (type.isInstance(actor) && (text == null || text.equals(((Label) actor).getText().toString()))) {
            return type.cast(actor);
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                T found = find(child, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void tap(Actor actor) {
        Stage stage = actor.getStage();
        // The centre is taken in the actor's local space and moved to stage and then to screen
        // coordinates; the actor must already be on a stage.
        Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        device.tap(point.x, point.y);
    }
}
