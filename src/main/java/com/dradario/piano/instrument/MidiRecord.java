/*
 * Wraps a parsed MIDI file with a display name, file name, play flag and lock state. getDuration
 * turns the file's tick length into milliseconds using the first Tempo event, and getDurationText
 * formats that as minutes and seconds. The name is read as "artist - title" to split out both
 * parts, and records count as equal when their names match.
 */
package com.dradario.piano.instrument;

import com.b.a.MidiFile;
import com.b.a.MidiTrack;
import com.b.a.a.MidiEvent;
import com.b.a.a.a.Tempo;
import com.b.a.b.MidiEventListener;
import com.b.a.b.MidiUtil;
import com.dradario.core.util.StringUtils;

import java.util.List;
import java.util.Locale;

public final class MidiRecord {
    private String fileName;
    private MidiFile midiFile;
    private String name;
    private boolean playing;
    private LockState lockState = LockState.UNLOCKED;

    /**
     * Divisor that turns ticks into milliseconds in getDuration when no Tempo event is present.
     */
    private static final float TEMPO = 1.0416667F;

    public MidiRecord(MidiFile midiFile) {
        this.midiFile = midiFile;
    }

    public MidiRecord() {
    }

    /**
     * @return record duration in milliseconds
     */
    public final long getDuration() {
        final long tick = this.midiFile != null ? this.midiFile.getLengthInTicks() : 0;
        // With no MIDI file the duration is 0.
        if (midiFile == null) {
            return 0;
        }
        final List<MidiTrack> tracks = midiFile.getTracks();
        final int trackCount = tracks.size();
        if (trackCount > 0) {
            // ticksToMs combines the tick count with this resolution (ticks per quarter note) and
            // the tempo's microseconds per quarter note.
            final int resolution = midiFile.getResolution();
            for (int j = 0; j < trackCount; j++) {
                final Iterable<MidiEvent> events = tracks.get(j).getEvents();
                // Only the first Tempo event found decides the result; later ones and later tracks
                // are ignored.
                for (final MidiEvent event : events) {
                    // the first matching event found in any track defines the duration
                    if (event instanceof Tempo) {
                        final Tempo tempo = (Tempo) event;
                        return MidiUtil.ticksToMs(tick, tempo.getMpqn(), resolution);
                    }
                }
            }
        }
        // Fallback when no track holds a Tempo event, e.g. tick 1000 / 1.0416667 gives about
        // 960 ms.
        return (long) (tick * 1f / TEMPO);
    }

    public final String getDurationText() {
        final long millis = getDuration();
        // Seconds are the remainder after whole minutes plus one, padded to two digits; e.g. 65000
        // ms gives 65 % 60 + 1 = 6, so "06".
        String seconds = ((int) (millis / 1000) % 60 + 1) + "";
        // Minutes wrap at 60, so hours are dropped; 65000 ms gives 1 and the text is "1:06".
        final String minutes = ((int) ((millis / (1000 * 60)) % 60)) + "";
        if (seconds.length() < 2) {
            seconds = "0" + seconds;
        }
        return String.format(Locale.ENGLISH, "%s:%s", minutes, seconds);
    }

    public final MidiFile getMidiFile() {
        return midiFile;
    }

    public final void setMidiFile(final MidiFile midiFile) {
        this.midiFile = midiFile;
    }

    public final String getName() {
        return name;
    }

    /**
     * Splits the name on " - " and returns the part at index, or deflt when the name is null,
     * empty, lacks the separator or has too few parts. For "Artist - Song" index 0 gives "Artist"
     * and index 1 gives "Song"; "A - B - C" at index 1 gives only "B".
     */
    private String namePart(final int index, final String deflt) {
        String result = deflt;
        if (!StringUtils.isEmpty(name) && name.contains(" - ")) {
            final String[] values = name.split(" - ");
            if (values.length > index) {
                result = values[index];
            }
        }
        return result;
    }

    public final String getArtist() {
        return namePart(0, "");
    }

    public final String getTitle() {
        // A name without the separator is returned whole as the title, and a null name gives null.
        return namePart(1, name);
    }

    public final void setName(final String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Records are equal by name alone; file, MIDI data, play flag and lock state are ignored,
        // and hashCode follows the same rule.
        if (o == null || getClass() != o.getClass()) return false;

        MidiRecord that = (MidiRecord) o;

        return !(name != null ? !name.equals(that.name) : that.name != null);
    }

    @Override
    public final int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "MidiRecord{" +
                "mLockedState=" + lockState +
                ", fileName='" + fileName + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public final boolean isPlaying() {
        return playing;
    }

    public final void setPlaying(final boolean playing) {
        this.playing = playing;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(final String fileName) {
        this.fileName = fileName;
    }

    public final LockState getLockState() {
        return lockState;
    }

    public final void setLockStateByName(final String lockStateName) {
        // Uppercases with Locale.ROOT so "locked" matches LOCKED on any device locale; an unknown
        // name makes valueOf throw IllegalArgumentException, and a null name throws
        // NullPointerException.
        this.lockState = LockState.valueOf(lockStateName.toUpperCase(Locale.ROOT));
    }

    public final void setLockState(final LockState lockState) {
        this.lockState = lockState;
    }

    public enum LockState {
        LOCKED,
        UNLOCKED,
        HIDDEN
    }

    public interface MidiRecordListener {
        void onRecordSelected(final MidiRecord midiRecord);

        void onStopRequested(final MidiRecord midiRecord, final boolean preloaded);

        void onPlayRequested(final MidiRecord midiRecord, final MidiEventListener listener, final boolean preloaded);
    }

}
