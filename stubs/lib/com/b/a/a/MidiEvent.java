// Stand-in replacement for the unserved MIDI library: a timed MIDI event.
package com.b.a.a;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Events sort by tick, then by creation order, so that events on one tick (a chord) all stay in a
 * track's TreeSet and keep the order in which they were read or added.
 */
public abstract class MidiEvent implements Comparable<MidiEvent> {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    private final long tick;
    private final long sequence = SEQUENCE.getAndIncrement();

    protected MidiEvent(long tick) {
        this.tick = tick;
    }

    /** The tick of the event. */
    public long getTick() {
        return tick;
    }

    @Override
    public int compareTo(MidiEvent other) {
        int byTick = Long.compare(getTick(), other.getTick());
        return byTick != 0 ? byTick : Long.compare(sequence, other.sequence);
    }
}
