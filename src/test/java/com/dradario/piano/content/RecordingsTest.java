/*
 * Checks how Recordings handles files in its directory. A saved take gets the lowest unused number
 * as its name. The list is ordered oldest first by modification time and leaves out files that are
 * not valid MIDI. Deleting a record also removes other files that share its base name. save()
 * builds a one-note take whose NoteOff tick sets the duration shown in the listing.
 */
package com.dradario.piano.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.b.a.MidiTrack;
import com.b.a.a.NoteOff;
import com.b.a.a.NoteOn;
import com.dradario.PianoApp;
import com.dradario.device.Device;
import com.dradario.piano.instrument.MidiRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    static MidiRecord save(long length) throws Exception {
        MidiTrack take = new MidiTrack();
        take.insertEvent(new NoteOn(0, 0, 60, 100));
        // The note ends at tick length. names() shows this value as the duration, for example 1000
        // for save(1000).
        take.insertEvent(new NoteOff(length, 0, 60, 0));
        return Recordings.save(take);
    }

    static List<String> names() {
        List<String> names = new ArrayList<>();
        for (MidiRecord record : Recordings.list()) {
            names.add(record.getName() + " " + record.getDuration());
        }
        return names;
    }

    @Test
    public void recordsAreNamedByTheFirstFreeNumberListedOldestFirstAndDeletedWithTheirSharedFiles() throws Exception {
        Device.start(PianoApp.class);
        MidiRecord first = save(1000);
        save(2000);
        File dir = Recordings.dir();
        // A copy named Record 10 shows that numbers are not ordered as text, and its later
        // modification time places it last.
        Files.write(new File(dir, "Record 10.mid").toPath(), Files.readAllBytes(new File(first.getFileName()).toPath()));
        // The png shares Record 1's base name, so it must go when that record is deleted. The
        // two-byte .mid is not valid MIDI, so it must not appear in the list.
        Files.write(new File(dir, "Record 1.png").toPath(), new byte[]{1});
        Files.write(new File(dir, "broken.mid").toPath(), new byte[]{1, 2});
        new File(dir, "Record 10.mid").setLastModified(System.currentTimeMillis() + 5000);
        assertEquals(List.of("Record 1 1000", "Record 2 2000", "Record 10 1000"), names());

        Recordings.delete(first);
        assertEquals(List.of("Record 2 2000", "Record 10 1000"), names());
        assertTrue(!new File(dir, "Record 1.png").exists());
        // After the delete, number 1 is free again, so the next save takes it rather than 3 or 11.
        assertEquals("Record 1", save(3000).getName());
    }
}
