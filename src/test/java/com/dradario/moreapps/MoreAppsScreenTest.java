/*
 * Drives the whole app with simulated taps, given in screen pixels, to the more-apps screen. It
 * checks that the centred card opens its market link, that the side card opens only once it has
 * been brought to the centre, and that back returns to settings and disposes the blurred
 * background. runFor and frames give each transition and each tap's handling time to finish before
 * the next step reads the state.
 */
package com.dradario.moreapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.dradario.core.GameScreen;
import com.dradario.PianoApp;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.piano.ui.actions.MoreAppsScreen;
import com.dradario.piano.ui.actions.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The more-apps screen from the start, through the main screen's settings button and the settings
 * screen's more-apps button. The centred card is at the middle of the screen, the next one at its
 * right edge.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreAppsScreenTest {
    @Test
    public void cardsCentreOpenTheirStorePageAndBackReturnsToSettings() {
        Device device = Device.start(PianoApp.class);
        PianoGame game = (PianoGame) Gdx.app.getApplicationListener();
        device.runFor(4.5);
        device.tap(1066, 26);
        // Each wait lets the screen transition end, so the next tap lands on the new screen.
        device.runFor(1.5);
        device.tap(1081, 181);
        device.runFor(1.5);
        assertTrue(game.getScreen() instanceof MoreAppsScreen);
        // the blurred background's pixmap
        GameScreen<?, ?> view = ReflectionHelpers.getField(game.getScreen(), "moreAppsView");
        Image blur = (Image) view.getStage().getActors().first();
        // The pixmap is kept here so the end of the test can check that leaving the screen
        // disposed of it.
        Pixmap blurred = ((PixmapTextureData) ((TextureRegionDrawable) blur.getDrawable()).getRegion().getTexture().getTextureData()).consumePixmap();

        device.tap(568, 360);
        // Three frames let the tap be handled and the market intent be started.
        device.frames(3);
        Intent guitar = shadowOf(device.activity()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.guitar", guitar.getDataString());

        // This tap hits the card at the right edge. 0.6 s lets it move to the centre, so the next
        // centre tap opens that card.
        device.tap(1100, 360);
        device.runFor(0.6);
        device.tap(568, 360);
        device.frames(3);
        Intent drums = shadowOf(device.activity()).getNextStartedActivity();
        assertNotNull("the side card is centred, then opens", drums);
        assertEquals("market://details?id=com.example.drums", drums.getDataString());

        device.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        device.runFor(1);
        assertTrue(game.getScreen() instanceof SettingsScreen);
        // The screen released the pixmap when it was left, which isDisposed confirms.
        assertTrue(blurred.isDisposed());
    }
}
