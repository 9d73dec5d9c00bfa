package com.dradario.piano.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.dradario.PianoApp;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.audio.AudioState;
import com.dradario.piano.game.tile.BaseScroller;
import com.dradario.piano.game.tile.NoteTile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
    Device device;
    PianoGame game;
    PlayScreen screen;

    /**
     * The app from its start up to the main screen, with the settings a former run left.
     */
    void start(int keyboards, boolean sustain, boolean signature) {
        RuntimeEnvironment.getApplication().getSharedPreferences(PianoGame.class.getName(), 0).edit()
                .putInt("sets_kb_count", keyboards).putBoolean("sets_kb_sustain", sustain)
                .putBoolean("sets_need_kb_signature", signature).putInt("sets_kb_signature_locale", 1)
                .putFloat("sets_bottom_kb_key", 12f).commit();
        device = Device.start(PianoApp.class);
        game = (PianoGame) Gdx.app.getApplicationListener();
        device.runFor(4);
        screen = (PlayScreen) game.getScreen();
    }

    /**
     * Taps the point of an actor as the touch screen would.
     */
    void tap(Actor actor, float x, float y) {
        Vector2 point = screen.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
        device.tap(point.x, point.y);
    }

    void tapKey(int note) {
        NoteTile key = screen.getMainScroller().getTiles().get(note - 48);
        tap(key, key.getWidth() / 2, key.getHeight() - 20);
    }

    @Test
    public void aTapOnAKeyPlaysItsNote() {
        start(1, true, false);
        AudioPlayer audio = game.getAudioManager();
        assertEquals(0, AudioState.stream(audio, 60));
        tapKey(60);
        assertTrue(AudioState.stream(audio, 60) > 0);
        assertEquals(0, AudioState.stream(audio, 62));
    }

    @Test
    public void keyboardsSustainAndLabelsFollowTheSettings() throws Exception {
        start(2, false, true);
        int keyboards = 0;
        for (Actor actor : screen.getStage().getActors()) {
            keyboards += actor instanceof BaseScroller ? 1 : 0;
        }
        assertEquals(2, keyboards);
        // C4, the bottom key kept, at the middle, named in solfège
        NoteTile c = screen.getMainScroller().getTiles().get(12);
        assertEquals(568f, c.localToStageCoordinates(new Vector2(c.getWidth() / 2, 0f)).x, 1f);
        assertEquals("Do", ((Label) c.getChildren().get(1)).getText().toString());

        AudioPlayer audio = game.getAudioManager();
        assertFalse(AudioState.sustain(audio));
        // the pedal holds the notes while it is down
        Vector2 pedal = screen.getStage().stageToScreenCoordinates(new Vector2(560, 610));
        device.touchDown(pedal.x, pedal.y);
        device.frame();
        assertTrue(AudioState.sustain(audio));
        device.touchUp(pedal.x, pedal.y);
        device.frame();
        assertFalse(AudioState.sustain(audio));
    }
}
