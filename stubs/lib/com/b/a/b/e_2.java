// Stand-in replacement for the unserved MIDI library: tick and track helpers.
package com.b.a.b;

import com.b.a.a.a.n;
import com.b.a.a.d_2;
import com.b.a.a.f_2;
import com.b.a.a.g_2;
import com.b.a.a.h;

import java.util.TreeSet;

public final class e_2 {
    private e_2() {
    }

    /** Ticks to milliseconds at mpqn microseconds per quarter note and resolution ticks per quarter note. */
    public static long a(long ticks, int mpqn, int resolution) {
        return (long) (ticks * (mpqn / 1000.0) / resolution);
    }

    /**
     * The events from start's tick up to, not including, end's tick (to the last event when end is
     * null), copied into a new track with ticks counted from start's tick.
     */
    public static com.b.a.c_2 a(f_2 start, d_2 end, TreeSet<d_2> events) {
        com.b.a.c_2 track = new com.b.a.c_2();
        for (d_2 event : events) {
            if (end != null && event.e() >= end.e()) {
                break;
            }
            long tick = event.e() - start.e();
            if (tick < 0) {
                continue;
            }
            if (event instanceof h) {
                f_2 note = (f_2) event;
                track.a(new h(tick, note.b(), note.c(), note.d()));
            } else if (event instanceof g_2) {
                f_2 note = (f_2) event;
                track.a(new g_2(tick, note.b(), note.c(), note.d()));
            } else if (event instanceof n) {
                track.a(new n(tick, ((n) event).a()));
            }
        }
        return track;
    }
}
