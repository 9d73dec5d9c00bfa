/*
 * Lists, saves, deletes and draws the player's recorded MIDI files in the local records folder.
 * list and save both build MidiRecord objects through record, which names each record after its
 * file without the .mid ending. The share helpers build sibling paths from that name. save fixes
 * tempo and resolution so one tick is one millisecond, and writeNotation draws a PNG staff from a
 * record's note ons.
 */
package com.dradario.piano.content;

import com.b.a.MidiFile;
import com.b.a.MidiTrack;
import com.b.a.a.MidiEvent;
import com.b.a.a.NoteOn;
import com.b.a.a.a.Tempo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.dradario.piano.instrument.MidiRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The player's records: MIDI files "records/NAME.mid" in the app's own files, and beside each the
 * files made to share it (NAME.png, the notation, and the rendered audio). A record's ticks are
 * milliseconds: 500 ticks a quarter note at 500000 microseconds a quarter note.
 */
public final class Recordings {
    public static final String DIR = "records";
    private static final int RESOLUTION = 500;
    private static final int MPQN = 500000;
    private static final String MIDI = ".mid";

    private Recordings() {
    }

    public static File dir() {
        // Resolves under the app's local storage. The folder may not exist yet, and list and save
        // both handle that.
        return Gdx.files.local(DIR).file();
    }

    /**
     * The records, oldest first; a file that can't be read is left out.
     */
    public static List<MidiRecord> list() {
        List<MidiRecord> records = new ArrayList<>();
        File[] files = dir().listFiles((folder, name) -> name.endsWith(MIDI));
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list.
        if (files != null) {
            // Files with the same modification time are ordered by name, so the order stays
            // stable.
            java.util.Arrays.sort(files, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
            for (File file : files) {
                try (InputStream in = new FileInputStream(file)) {
                    records.add(record(new MidiFile(in), file));
                } catch (IOException e) {
                    Gdx.app.error("Recordings", "can't read " + file, e);
                }
            }
        }
        return records;
    }

    /**
     * Writes the take, its notes timed in milliseconds, as the next "Record N".
     */
    public static MidiRecord save(MidiTrack take) throws IOException {
        // Changes the caller's track by adding the tempo at tick 0 before the track is written.
        take.insertEvent(new Tempo(0, MPQN));
        MidiFile midi = new MidiFile(RESOLUTION);
        midi.addTrack(take);
        File dir = dir();
        dir.mkdirs();
        int number = 1;
        // Takes the lowest free number: with Record 1 deleted and Record 2 kept, the next save
        // becomes Record 1 again.
        while (new File(dir, "Record " + number + MIDI).exists()) {
            number++;
        }
        File file = new File(dir, "Record " + number + MIDI);
        midi.writeToFile(file);
        return record(midi, file);
    }

    /**
     * Deletes the record's file and the files made to share it.
     */
    public static void delete(MidiRecord record) {
        // The trailing dot keeps Record 1 from also deleting Record 10's files, since "Record
        // 10.mid" does not start with "Record 1.".
        File[] files = dir().listFiles((folder, name) -> name.startsWith(record.getName() + "."));
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The path of a file made to share the record, such as "png".
     */
    public static String sharePath(MidiRecord record, String extension) {
        // Only builds the path; nothing exists there until a writer uses it. Record 2 with "png"
        // gives Record 2.png in the records folder.
        return new File(dir(), record.getName() + "." + extension).getAbsolutePath();
    }

    /**
     * Draws the record's notes on a staff, in time from left to right, and writes it as a PNG: a
     * note head one half line higher for each white key, with a red head for a black key.
     */
    public static void writeNotation(MidiRecord record, String path) {
        final int width = 640, height = 240, gap = 12, margin = 24;
        Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        pixmap.setColor(Color.BLACK);
        // The lines of the treble staff, from E4 (line 0, at the middle) up to F5.
        int bottom = height / 2;
        for (int line = 0; line < 5; line++) {
            pixmap.fillRectangle(margin, bottom - line * gap, width - 2 * margin, 1);
        }
        // At least 1, so an empty record cannot divide by zero below.
        long length = Math.max(1, record.getMidiFile().getLengthInTicks());
        for (MidiTrack track : record.getMidiFile().getTracks()) {
            for (MidiEvent event : track.getEvents()) {
                if (event instanceof NoteOn && ((NoteOn) event).getVelocity() > 0) {
                    int note = ((NoteOn) event).getNoteValue();
                    int step = note / 12 * 7 + "001123344556".charAt(note % 12) - '0' - (5 * 7 + 2);
                    boolean black = "010100101010".charAt(note % 12) == '1';
                    pixmap.setColor(black ? Color.RED : Color.BLACK);
                    // Ticks map onto the 576 pixels from x = 32 to x = 608. The int width times
                    // the long tick is computed as a long, so long records do not overflow.
                    int x = margin + 8 + (int) ((width - 2 * margin - 16) * event.getTick() / length);
                    // Each step moves the head half a line gap (6 pixels) up from the middle line;
                    // heads have a radius of 6.
                    pixmap.fillCircle(x, bottom - step * gap / 2, gap / 2);
                }
            }
        }
        PixmapIO.writePNG(Gdx.files.absolute(path), pixmap);
        // The pixmap holds native memory, so it is disposed once the PNG is written.
        pixmap.dispose();
    }

    private static MidiRecord record(MidiFile midi, File file) {
        MidiRecord record = new MidiRecord(midi);
        // Drops the .mid ending, so Record 3.mid becomes Record 3; delete and sharePath build on
        // that name.
        record.setName(file.getName().substring(0, file.getName().length() - MIDI.length()));
        record.setFileName(file.getAbsolutePath());
        return record;
    }
}
