/*
 * Reads a bundled lesson straight from the assets folder without starting the app. It checks the
 * lesson's tracks and tempo, the record's duration and duration text, the item map built for
 * guided play, and lock-state parsing that does not depend on the default locale.
 */
package com.dradario.piano.instrument;

import static org.junit.Assert.assertEquals;

import com.b.a.MidiFile;
import com.b.a.a.a.Tempo;
import com.dradario.g.TimedPlayer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Locale;

import org.junit.Test;

public class MidiRecordTest {
    @Test
    public void aBundledLessonReadsWithItsTracksTempoAndLength() throws Exception {
        try (InputStream in = new FileInputStream("src/main/assets/songs/learning/1.mid")) {
            MidiFile midi = new MidiFile(in);
            // the tempo, the guide notes, the notes played
            assertEquals(3, midi.getTracks().size());
            // 500000 microseconds per quarter note is 120 beats a minute, or 500 ms a beat.
            assertEquals(500000, ((Tempo) midi.getTracks().get(0).getEvents().first()).getMpqn());
            MidiRecord record = new MidiRecord(midi);
            // 16 beats at 120 a minute, but for the 40 ticks the last notes end early
            assertEquals((16 * 480 - 40) * 500 / 480, record.getDuration());
            assertEquals("0:08", record.getDurationText());
            // a part of the melody for each of the 15 guide notes
            assertEquals(15, TimedPlayer.buildItemMap(midi, 1, 2).size());
            // a song list's lock state, read the same on a Turkish device
            Locale locale = Locale.getDefault();
            Locale.setDefault(new Locale("tr"));
            try {
                record.setLockStateByName("hidden");
                assertEquals(MidiRecord.LockState.HIDDEN, record.getLockState());
            } finally {
                Locale.setDefault(locale);
            }
        }
    }
}
