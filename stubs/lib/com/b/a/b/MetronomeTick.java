// Stand-in replacement for the unserved MIDI library: the processor's beat clock.
package com.b.a.b;

import com.b.a.a.MidiEvent;

/**
 * Counts ticks into quarter-note beats. It is dispatched to the listeners as an event whose tick is
 * that of the last beat passed.
 */
public class MetronomeTick extends MidiEvent {
    private final int resolution;
    private double ticks;
    private long beats;

    MetronomeTick(int resolution) {
        super(0);
        this.resolution = resolution;
    }

    /** Adds elapsed ticks; true when a beat was passed. */
    public boolean update(double elapsed) {
        ticks += elapsed;
        if (ticks < resolution) {
            return false;
        }
        long passed = (long) (ticks / resolution);
        beats += passed;
        ticks -= passed * resolution;
        return true;
    }

    @Override
    public long getTick() {
        return beats * resolution;
    }
}
