/*
 * Drives the play screen of the running app. start() seeds the settings a former run would leave,
 * then launches the activity through its controller so tests can pause and resume it. tap and
 * tapKey turn actor-local points into screen touches. The tests cover a key tap playing its note,
 * the kept bottom key and the sustain pedal, a learning song that moves on only for right keys, a
 * locked song, and a fun song's effects. Key tiles and lane columns are indexed from MIDI note 48.
 */
package com.dradario.piano.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.b.a.a.MidiEvent;
import com.b.a.a.NoteOn;
import com.b.a.b.MidiEventListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ParticleEffectActor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.dradario.PianoApp;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.piano.audio.AudioPlayer;
import com.dradario.piano.audio.AudioState;
import com.dradario.piano.content.SongGroup;
import com.dradario.piano.game.tile.NoteTile;
import com.dradario.piano.ui.scenes.game.lesson.LessonInfo;
import com.dradario.ui.widget.ToggleImage;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
    ActivityController<PianoApp> activity;
    Device device;
    PianoGame game;
    PlayScreen screen;

    /**
     * The app from its start up to the main screen, with the settings a former run left.
     */
    void start(boolean sustain) {
        // The preferences are written, and committed at once, before the activity is built, so the
        // game reads them on its first load.
        RuntimeEnvironment.getApplication().getSharedPreferences(PianoGame.class.getName(), Context.MODE_PRIVATE).edit()
                .putBoolean("sets_kb_sustain", sustain).putFloat("sets_bottom_kb_key", 12f).commit();
        // Keeping the controller, not just the activity, lets a test drive pause and resume later.
        activity = Robolectric.buildActivity(PianoApp.class).setup();
        device = new Device(activity.get());
        game = (PianoGame) Gdx.app.getApplicationListener();
        // 4 s of simulated time brings the app to its main screen, which the cast below expects to
        // be a PlayScreen.
        device.runFor(4);
        screen = (PlayScreen) game.getScreen();
    }

    /**
     * Taps the point of an actor as the touch screen would.
     */
    void tap(Actor actor, float x, float y) {
        // The point goes from actor to stage coordinates and then to screen coordinates, which
        // also flips y from the stage's upward axis to the screen's downward one.
        Vector2 point = screen.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
        device.tap(point.x, point.y);
    }

    void tapKey(int note) {
        NoteTile key = screen.getMainScroller().getTiles().get(note - 48);
        // The touch lands 20 units below the tile's top edge, centred across its width.
        tap(key, key.getWidth() / 2, key.getHeight() - 20);
    }

    @Test
    public void aTapOnAKeyPlaysItsNote() {
        start(true);
        AudioPlayer audio = game.getAudioPlayer();
        // A stream of 0 means the key has not sounded. After the tap, a positive stream for 60 and
        // still 0 for 62 show that only the tapped note played.
        assertEquals(0, AudioState.stream(audio, 60));
        tapKey(60);
        assertTrue(AudioState.stream(audio, 60) > 0);
        assertEquals(0, AudioState.stream(audio, 62));
    }

    @Test
    public void theKeptKeyIsCentredAndThePedalHoldsTheNotesWhileDown() throws Exception {
        start(false);
        // C4, the bottom key kept
        NoteTile c = screen.getMainScroller().getTiles().get(12);
        // Tile 12 is note 60. Its centre lying at stage x 568, within 1 unit, checks where the
        // kept bottom key is placed.
        assertEquals(568f, c.localToStageCoordinates(new Vector2(c.getWidth() / 2, 0f)).x, 1f);

        AudioPlayer audio = game.getAudioPlayer();
        assertFalse(AudioState.sustain(audio));
        // The pedal is at stage point (560, 610). A touch held down across one frame turns sustain
        // on.
        Vector2 pedal = screen.getStage().stageToScreenCoordinates(new Vector2(560, 610));
        device.touchDown(pedal.x, pedal.y);
        device.frame();
        assertTrue(AudioState.sustain(audio));
        // a second finger taps C4 while the first holds the pedal
        NoteTile key = screen.getMainScroller().getTiles().get(12);
        Vector2 point = screen.getStage().stageToScreenCoordinates(key.localToStageCoordinates(new Vector2(key.getWidth() / 2, key.getHeight() - 20)));
        // Pointer 1 acts as a second finger and is sent straight to the input processor, so the
        // touch held on the pedal is not lifted.
        Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 1, Input.Buttons.LEFT);
        Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 1, Input.Buttons.LEFT);
        // With sustain on, the note keeps ringing after its key goes up.
        assertTrue(AudioState.ringing(audio, 60));
        device.touchUp(pedal.x, pedal.y);
        device.frame();
        assertFalse(AudioState.sustain(audio));
        // the pedal lifted damps the note whose key is up
        assertFalse(AudioState.ringing(audio, 60));
    }

    /**
     * Opens the song list and starts its n-th song: the fun one, then the learning ones.
     */
    void startSong(int n) {
        // Stage point (70, 610) is the song list button.
        Vector2 button = screen.getStage().stageToScreenCoordinates(new Vector2(70, 610));
        device.tap(button.x, button.y);
        Table table = (Table) ((ScrollPane) screen.songList.getChildren().get(1)).getActor();
        for (Actor row : table.getChildren()) {
            // n-- == 0 counts down over ToggleImage rows only, so just the n-th song row is
            // tapped. After that, n is negative and no further row matches.
            if (row instanceof ToggleImage && n-- == 0) {
                tap(row, 100, 24);
            }
        }
        device.frames(3);
    }

    @Test
    public void aLearningSongPlaysItsNextPartOnEachRightKeyToItsEnd() {
        start(true);
        // a song left early leaves no falling note that the keys are judged by or that is drawn
        startSong(1);
        // Column 64 − 48 = 16 is E4's lane column, and peek takes its last child, the falling
        // note.
        Actor falling = screen.lane.getNoteAt(64 - 48).getChildren().peek();
        // Two back presses leave the song and then its list. The note must be gone afterwards, and
        // a key tap must leave the keyboard's x where it was.
        screen.onBackPressed();
        screen.onBackPressed();
        assertFalse(falling.hasParent());
        float x = screen.getMainScroller().getX();
        tapKey(57);
        assertEquals(x, screen.getMainScroller().getX(), 0f);

        startSong(1);
        // back from a pause, the first note falls on
        activity.pause().resume();
        Actor note = screen.lane.getNoteAt(64 - 48).getChildren().peek();
        float y = note.getY();
        device.frames(5);
        assertTrue(note.getY() < y);
        List<Integer> parts = new CopyOnWriteArrayList<>();
        boolean[] ended = {false};
        screen.timedPlayer.registerEventListener(new MidiEventListener() {
            public void onStart(boolean fromStart) {
            }

            public void onEvent(MidiEvent event, long ms) {
                // Only a NoteOn with velocity above 0 counts as a part played, since in MIDI a
                // NoteOn with velocity 0 ends a note.
                if (event instanceof NoteOn && ((NoteOn) event).getVelocity() > 0) {
                    parts.add(((NoteOn) event).getNoteValue());
                }
            }

            public void onStop(boolean finished) {
                // |= keeps ended true once any stop has reported that the song finished.
                ended[0] |= finished;
            }
        });
        // A3 is no neighbour of the first note, E4: a miss, its column flashes red
        tapKey(57);
        // Column 57 − 48 = 9 must show pure red after the miss, and no part may have played.
        Color miss = screen.lane.getNoteAt(57 - 48).getImage().getColor();
        assertTrue(miss.r == 1f && miss.g == 0f && miss.b == 0f);
        assertTrue(parts.isEmpty());

        int[] melody = {64, 62, 60, 62, 64, 64, 64};
        for (int i = 0; i < melody.length; i++) {
            // a key pressed before its note falls does nothing
            for (int tries = 0; parts.size() <= i && tries < 50; tries++) {
                tapKey(melody[i]);
                device.frames(2);
            }
            assertEquals(melody[i], (int) parts.get(i));
        }
        // 1.5 s lets the last part end, so onStop reports finished while the song list is present
        // again.
        device.runFor(1.5);
        assertTrue(ended[0]);
        assertNotNull(screen.songList);
        // Back after the ended song closes the list, which sets songList to null.
        screen.onBackPressed();
        assertNull(screen.songList);
    }

    @Test
    public void aLockedSongStartsOnlyOnceUnlocked() {
        start(true);
        String song = new File("src/main/assets/songs/fun/0.mid").getAbsolutePath();
        // The saved FUN json holds one song flagged locked, whose path is the bundled file. The
        // step at index 1 is passed as that song's step.
        game.getSettings().saveJson(SongGroup.FUN, "[{\"title\":\"Locked\",\"path\":\"" + song + "\",\"ads_lock\":\"locked\"}]");
        LessonInfo fun = game.getSongModel().getLesson(SongGroup.FUN);
        LessonInfo.LessonStep locked = fun.steps.get(1);
        screen.playSongWithLesson(game.getSongModel(), "Locked", fun, game.getAudioPlayer(), locked);
        // While the song is locked, the call sets up no lane.
        assertNull(screen.lane);
        // The unlock flag's key is FUN_MODE_UNLOCK followed by the title. Once it is set true and
        // flushed, the same call builds a lane.
        game.getSettings().getPreferences().put("FUN_MODE_UNLOCKLocked", true).flush();
        screen.playSongWithLesson(game.getSongModel(), "Locked", fun, game.getAudioPlayer(), locked);
        assertNotNull(screen.lane);
    }

    @Test
    public void aFunSongRunsItsLane() {
        start(true);
        startSong(0);
        device.runFor(1);
        // After a second of play, at least one particle effect in the lane must be running and at
        // least one column must have a colour with alpha above 0.
        boolean sparkles = false, flashed = false;
        for (Actor actor : screen.lane.getChildren()) {
            sparkles |= actor instanceof ParticleEffectActor && ((ParticleEffectActor) actor).isRunning();
        }
        for (NoteTile column : screen.lane.getTiles()) {
            flashed |= column.getImage().getColor().a > 0f;
        }
        assertTrue(sparkles);
        assertTrue(flashed);
    }
}
