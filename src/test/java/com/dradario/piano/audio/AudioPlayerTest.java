/*
 * Tests AudioPlayer inside the started app. Loading an instrument fills its entry in the sounds
 * map, unloading removes it so a note then starts no stream, and rendering a MIDI file writes MP3
 * frames whose size follows the song's length. The tests read the player's sounds and streams
 * fields directly, which needs the same package.
 */
package com.dradario.piano.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.b.a.MidiFile;
import com.b.a.MidiTrack;
import com.b.a.a.NoteOn;
import com.b.a.a.a.Tempo;
import com.badlogic.gdx.Gdx;
import com.dradario.PianoApp;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.piano.content.ContentManager;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.NoteData;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    private PianoGame game;
    private AudioPlayer audio;
    private ContentManager content;

    @Before
    public void start() {
        Device.start(PianoApp.class);
        game = (PianoGame) Gdx.app.getApplicationListener();
        audio = game.getAudioPlayer();
        content = game.getContentManager();
    }

    private NoteData key(Instrument instrument, int note) {
        // Keys are indexed from MIDI note 48, so note 60 is index 12. A note below 48 would give a
        // negative index.
        return instrument.getKeys()[note - 48];
    }

    @Test
    public void anInstrumentLoadsASoundAKeyAndUnloadsToSilence() {
        Instrument organ = content.findInstrument(2);
        audio.loadInstrument(organ);
        // The sounds map is keyed by the same number passed to findInstrument.
        assertEquals(36, audio.sounds.get(2).size);
        audio.unloadInstrument(organ);
        assertFalse(audio.sounds.containsKey(2));
        audio.playNote(organ, key(organ, 60));
        // A stream value of 0 for note 60 shows that playing a note of an unloaded instrument
        // starts nothing.
        assertEquals(0, audio.streams[60]);
    }

    @Test
    public void aRecordingRendersToAnMp3AtItsTempo() throws Exception {
        audio.loadInstrument(content.findInstrument(0));
        // 60 beats a minute: notes at 0, 0.5 and 1 s, so 1.4 s of sound
        MidiFile midi = new MidiFile(480);
        MidiTrack track = new MidiTrack();
        // The tempo is in microseconds per quarter note and the file has 480 ticks per quarter, so
        // 240 ticks, the step between notes, is half a second.
        track.insertEvent(new Tempo(0, 1000000));
        for (int i = 0; i < 3; i++) {
            track.insertEvent(new NoteOn(240 * i, 0, 60 + i, 100));
        }
        midi.addTrack(track);
        File in = File.createTempFile("record", ".mid");
        File out = File.createTempFile("record", ".mp3");
        midi.writeToFile(in);
        // A one-element array lets the lambda set a flag. Asserting it right after the call shows
        // that the render finished and called back before renderToFile returned.
        boolean[] done = new boolean[1];
        audio.renderToFile(in.getPath(), out.getPath(), () -> done[0] = true);
        assertTrue(done[0]);
        byte[] mp3 = Files.readAllBytes(out.toPath());
        // MPEG audio frames (the sync bits) at 16 kbit/s: about 2000 bytes a second
        assertEquals(0xFF, mp3[0] & 0xFF);
        assertEquals(0xE0, mp3[1] & 0xE0);
        // 1.4 s at about 2000 bytes a second is about 2800 bytes. The window up to 3300 leaves
        // room for framing and encoder padding.
        assertTrue(mp3.length > 2800 && mp3.length < 3300);
    }
}
