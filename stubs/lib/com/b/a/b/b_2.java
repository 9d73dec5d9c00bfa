// Stand-in replacement for the unserved MIDI library: the listener of a processor's playback.
package com.b.a.b;

import com.b.a.a.d_2;

public interface b_2 {
    /** Playback starts; fromStart is false when it resumes. */
    void onStart(boolean fromStart);

    /** An event falls due; ms is the playback time in milliseconds. */
    void onEvent(d_2 event, long ms);

    /** Playback stops; finished is true when it ran to the end. */
    void onStop(boolean finished);
}
