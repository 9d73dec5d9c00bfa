// Stand-in replacement for the unserved MIDI library: a note off event.
package com.b.a.a;

public class g_2 extends f_2 {
    public g_2(long tick, int channel, int note, int velocity) {
        super(tick, channel, note, velocity);
    }
}
