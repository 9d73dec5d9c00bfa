// Stand-in replacement for the unserved MIDI library: the clock interface its processor is stepped through.
package com.audio.timing.clock;

/**
 * A clock that is moved forward from outside, for example once a frame.
 */
public interface Ticker {
    void advance(long ms);
}
