// Stand-in replacement for the unserved MIDI library: the tempo meta event.
package com.b.a.a.a;

import com.b.a.a.d_2;

public class n extends d_2 {
    private final int mpqn;

    public n(long tick, int mpqn) {
        super(tick);
        this.mpqn = mpqn;
    }

    /** Microseconds per quarter note. */
    public int a() {
        return mpqn;
    }
}
