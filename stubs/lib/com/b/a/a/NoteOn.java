// Stand-in replacement for the unserved MIDI library: a note on event.
package com.b.a.a;

public class NoteOn extends NoteEvent {
    public NoteOn(long tick, int channel, int note, int velocity) {
        super(tick, channel, note, velocity);
    }
}
