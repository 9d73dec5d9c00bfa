// Stand-in replacement for the unserved MIDI library: the tempo meta event.
package com.b.a.a.a;

import com.b.a.a.MidiEvent;

public class Tempo extends MidiEvent {
    private final int mpqn;

    public Tempo(long tick, int mpqn) {
        super(tick);
        this.mpqn = mpqn;
    }

    /** Microseconds per quarter note. */
    public int getMpqn() {
        return mpqn;
    }
}
