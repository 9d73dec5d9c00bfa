// Stand-in replacement for the unserved MIDI library: a track of a MIDI file.
package com.b.a;

import com.b.a.a.d_2;

import java.util.TreeSet;

public class c_2 {
    private final TreeSet<d_2> events = new TreeSet<>();
    /** The tick of the end-of-track mark read from a file. */
    long end;

    /** The events in time order. */
    public TreeSet<d_2> a() {
        return events;
    }

    /** Adds an event (used to build a track to write, for example a recording). */
    public void a(d_2 event) {
        events.add(event);
    }

    /** Length in ticks: the later of the last event and the end-of-track mark. */
    long b() {
        return events.isEmpty() ? end : Math.max(end, events.last().e());
    }
}
