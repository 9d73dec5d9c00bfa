// Stand-in replacement for the unserved MIDI library: tick and track helpers.
package com.b.a.b;

import com.b.a.a.a.Tempo;
import com.b.a.a.MidiEvent;
import com.b.a.a.NoteEvent;
import com.b.a.a.NoteOff;
import com.b.a.a.NoteOn;
import com.b.a.MidiTrack;

import java.util.TreeSet;

public final class MidiUtil {
    private MidiUtil() {
    }

    /** Ticks to milliseconds at mpqn microseconds per quarter note and resolution ticks per quarter note. */
    public static long a(long ticks, int mpqn, int resolution) {
        return (long) (ticks * (mpqn / 1000.0) / resolution);
    }

    /**
     * The events from start's tick up to, not including, end's tick (to the last event when end is
     * null), copied into a new track with ticks counted from start's tick.
     */
    public static MidiTrack a(NoteEvent start, MidiEvent end, TreeSet<MidiEvent> events) {
        MidiTrack track = new MidiTrack();
        for (MidiEvent event : events) {
            if (end != null && event.e() >= end.e()) {
                break;
            }
            long tick = event.e() - start.e();
            if (tick < 0) {
                continue;
            }
            if (event instanceof NoteOn) {
                NoteEvent note = (NoteEvent) event;
                track.a(new NoteOn(tick, note.b(), note.c(), note.d()));
            } else if (event instanceof NoteOff) {
                NoteEvent note = (NoteEvent) event;
                track.a(new NoteOff(tick, note.b(), note.c(), note.d()));
            } else if (event instanceof Tempo) {
                track.a(new Tempo(tick, ((Tempo) event).a()));
            }
        }
        return track;
    }
}
