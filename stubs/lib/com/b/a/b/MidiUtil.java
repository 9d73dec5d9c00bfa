// Stand-in replacement for the unserved MIDI library: tick and track helpers.
package com.b.a.b;

import com.b.a.MidiTrack;
import com.b.a.a.MidiEvent;
import com.b.a.a.NoteEvent;
import com.b.a.a.NoteOff;
import com.b.a.a.NoteOn;
import com.b.a.a.a.Tempo;

import java.util.TreeSet;

public final class MidiUtil {
    private MidiUtil() {
    }

    /** Ticks to milliseconds at mpqn microseconds per quarter note and resolution ticks per quarter note. */
    public static long ticksToMs(long ticks, int mpqn, int resolution) {
        return (long) (ticks * (mpqn / 1000.0) / resolution);
    }

    /**
     * The events from start's tick up to, not including, end's tick (to the last event when end is
     * null), copied into a new track with ticks counted from start's tick.
     */
    public static MidiTrack copySegment(NoteEvent start, MidiEvent end, TreeSet<MidiEvent> events) {
        MidiTrack track = new MidiTrack();
        for (MidiEvent event : events) {
            if (end != null && event.getTick() >= end.getTick()) {
                break;
            }
            long tick = event.getTick() - start.getTick();
            if (tick < 0) {
                continue;
            }
            if (event instanceof NoteOn) {
                NoteEvent note = (NoteEvent) event;
                track.insertEvent(new NoteOn(tick, note.getChannel(), note.getNoteValue(), note.getVelocity()));
            } else if (event instanceof NoteOff) {
                NoteEvent note = (NoteEvent) event;
                track.insertEvent(new NoteOff(tick, note.getChannel(), note.getNoteValue(), note.getVelocity()));
            } else if (event instanceof Tempo) {
                track.insertEvent(new Tempo(tick, ((Tempo) event).getMpqn()));
            }
        }
        return track;
    }
}
