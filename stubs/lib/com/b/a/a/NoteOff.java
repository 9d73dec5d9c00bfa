// Stand-in replacement for the unserved MIDI library: a note off event.
package com.b.a.a;

public class NoteOff extends NoteEvent {
    public NoteOff(long tick, int channel, int note, int velocity) {
        super(tick, channel, note, velocity);
    }
}
