// Stand-in replacement for the unserved MIDI library: the base of note on and note off events.
package com.b.a.a;

public abstract class NoteEvent extends MidiEvent {
    private final int channel;
    private final int note;
    private final int velocity;

    protected NoteEvent(long tick, int channel, int note, int velocity) {
        super(tick);
        this.channel = channel;
        this.note = note;
        this.velocity = velocity;
    }

    /** The channel, 0..15. */
    public int getChannel() {
        return channel;
    }

    /** The note number. */
    public int getNoteValue() {
        return note;
    }

    /** The velocity. */
    public int getVelocity() {
        return velocity;
    }
}
