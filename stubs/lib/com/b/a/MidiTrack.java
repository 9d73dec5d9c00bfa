// Stand-in replacement for the unserved MIDI library: a track of a MIDI file.
package com.b.a;

import com.b.a.a.MidiEvent;

import java.util.TreeSet;

public class MidiTrack {
    private final TreeSet<MidiEvent> events = new TreeSet<>();
    /** The tick of the end-of-track mark read from a file. */
    long end;

    /** The events in time order. */
    public TreeSet<MidiEvent> getEvents() {
        return events;
    }

    /** Adds an event (used to build a track to write, for example a recording). */
    public void insertEvent(MidiEvent event) {
        events.add(event);
    }

    /** Length in ticks: the later of the last event and the end-of-track mark. */
    long getLengthInTicks() {
        return events.isEmpty() ? end : Math.max(end, events.last().getTick());
    }
}
