/*
 * Drives the recordings feature through the running app on Device's 1136x640 screen. Notes tapped
 * on the main screen's keys are saved as a MIDI file and listed. A listed record plays, stops and
 * is deleted. The share screen hands each of three formats to the system chooser. Each test first
 * calls start(), which leaves the app on its main screen, then reaches game buttons through tap()
 * and tapButton(), which turn stage coordinates into screen pixels. The Android record list is a
 * RecyclerView among the activity's content views, and the main looper is idled before it is read
 * so its views are current.
 */
package com.dradario.piano.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.MidiFile;
import com.b.a.MidiTrack;
import com.b.a.a.MidiEvent;
import com.b.a.a.NoteOff;
import com.b.a.a.NoteOn;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dradario.PianoApp;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.piano.content.Recordings;
import com.dradario.piano.game.tile.NoteTile;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.piano.ui.widgets.share.SelectorWidget;
import com.dradario.piano.ui.widgets.share.SocialWidget;
import com.dradario.realpiano.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    Device device;
    PianoApp app;
    PianoGame game;

    /**
     * Starts PianoApp through Device and keeps the game loop running for about four seconds; the
     * tests cast game.getScreen() to PlayScreen straight after, so start-up must have reached the
     * main screen by then.
     */
    void start() {
        device = Device.start(PianoApp.class);
        app = (PianoApp) device.activity();
        game = (PianoGame) Gdx.app.getApplicationListener();
        device.runFor(4);
    }

    void tap(Actor actor, float x, float y) {
        // Turns an actor-local point (origin at the actor's bottom left, y up) into stage
        // coordinates, then screen pixels counted from the top left as Device.tap expects; a key's
        // (width/2, height-20), for example, lands 20 units below the key's top edge.
        Vector2 point = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
        device.tap(point.x, point.y);
    }

    /**
     * A button of the main screen's top row: records (RECORDS), delete (DELETE) or share (SHARE).
     */
    void tapButton(float x) {
        PlayScreen screen = (PlayScreen) game.getScreen();
        float margin = ((com.dradario.core.viewport.FixedViewport) screen.getStage().getViewport()).getMargin();
        // RECORDS is shifted right by the viewport's margin and DELETE and SHARE left by it.
        // Idling the main looper afterwards runs the Android-side work the tap posted, such as
        // showing the list, before the caller checks it.
        tap(screen.getStage().getRoot(), x == RECORDS ? x + margin : x - margin, 614f);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final float RECORDS = 210f, DELETE = 786f, SHARE = 926f;

    RecyclerView list() {
        ViewGroup content = app.findViewById(android.R.id.content);
        // Returns the first RecyclerView directly under the content view, or null while none has
        // been added, in which case callers fail with a NullPointerException.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) content.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The resource of the first row's play/stop button, as the list shows it.
     */
    int playIcon() {
        // Idling first lets the adapter rebind after a click; Robolectric's drawable shadow then
        // reports the resource it was made from, compared with btn_play or btn_stop.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = list().getChildAt(0).findViewById(R.id.playImageView);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    MidiRecord saveTake() throws Exception {
        // One middle C (note 60, velocity 100) on channel 0 from tick 0 to tick 5000; a test's
        // first record is named Record 1, as the other tests expect.
        MidiTrack take = new MidiTrack();
        take.insertEvent(new NoteOn(0, 0, 60, 100));
        take.insertEvent(new NoteOff(5000, 0, 60, 0));
        return Recordings.save(take);
    }

    @Test
    public void notesPlayedAreSavedAsARecordThatTheListShows() throws Exception {
        start();
        PlayScreen screen = (PlayScreen) game.getScreen();
        for (int note : new int[]{60, 64}) {
            // Tiles are indexed from note 48, so note 60 is tile 12 and note 64 tile 16.
            NoteTile key = screen.getMainScroller().getTiles().get(note - 48);
            tap(key, key.getWidth() / 2, key.getHeight() - 20);
        }
        // With notes played, the records button saves them as Record 1.mid before showing the
        // list.
        tapButton(RECORDS);

        List<Integer> notes = new ArrayList<>();
        try (InputStream in = new FileInputStream(new File(Recordings.dir(), "Record 1.mid"))) {
            // Every NoteOn of the first track counts, in file order, so the list must be exactly
            // 60 then 64.
            for (MidiEvent event : new MidiFile(in).getTracks().get(0).getEvents()) {
                if (event instanceof NoteOn) {
                    notes.add(((NoteOn) event).getNoteValue());
                }
            }
        }
        assertEquals(List.of(60, 64), notes);
        RecyclerView list = list();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Record 1", ((TextView) list.getChildAt(0).findViewById(R.id.nameTextView)).getText().toString());
    }

    @Test
    public void aListedRecordPlaysStopsAndIsDeleted() throws Exception {
        start();
        MidiRecord saved = saveTake();
        tapButton(RECORDS);
        // The icon is read only after two frames, giving the game loop time to handle each click;
        // the same row-0 button toggles between play and stop.
        device.frames(2);
        assertEquals(R.drawable.btn_play, playIcon());
        list().getChildAt(0).findViewById(R.id.playImageView).performClick();
        device.frames(2);
        assertEquals(R.drawable.btn_stop, playIcon());
        list().getChildAt(0).findViewById(R.id.playImageView).performClick();
        device.frames(2);
        assertEquals(R.drawable.btn_play, playIcon());

        // DELETE acts on the record just played: its file is removed and the adapter is left with
        // no rows.
        tapButton(DELETE);
        device.frames(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(saved.getFileName()).exists());
        assertEquals(0, list().getAdapter().getItemCount());
    }

    @Test
    public void theShareScreenSharesARecordAsAudioMidiAndNotation() throws Exception {
        start();
        saveTake();
        tapButton(RECORDS);
        device.frames(2);
        tapButton(SHARE);
        // About 1.5 s of frames lets the switch to ShareScreen finish; the Android list must be
        // hidden by then.
        device.runFor(1.5);
        ShareScreen share = (ShareScreen) game.getScreen();
        assertEquals(View.GONE, list().getVisibility());

        Actor selector = null, social = null;
        // Only top-level stage actors are searched; if either widget is missing, the taps below
        // fail with a NullPointerException.
        for (Actor actor : share.getStage().getActors()) {
            if (actor instanceof SelectorWidget) selector = actor;
            if (actor instanceof SocialWidget) social = actor;
        }
        String[] expected = {"Record 1.mp3 audio/mpeg", "Record 1.mid audio/midi", "Record 1.png image/png"};
        // Local y counts up from the widget's bottom, so the rows tapped are its top (height-5),
        // middle and bottom (5), matching mp3, mid and png in expected.
        float[] rows = {selector.getHeight() - 5, selector.getHeight() / 2, 5};
        for (int i = 0; i < 3; i++) {
            tap(selector, 60, rows[i]);
            tap(social, 28, 28);
            Intent chooser = null;
            // Up to 300 frames, about five seconds, are allowed for the chooser to start; none in
            // that time leaves chooser null and fails the test.
            for (int frame = 0; frame < 300 && chooser == null; frame++) {
                device.frame();
                chooser = shadowOf(app).getNextStartedActivity();
            }
            // The chooser wraps the send intent; its stream URI's last segment plus its MIME type
            // gives, for example, "Record 1.mid audio/midi", and the content resolver must serve
            // non-empty bytes from it.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(expected[i], uri.getLastPathSegment() + " " + send.getType());
            try (InputStream in = app.getContentResolver().openInputStream(uri)) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }
    }
}
