// Stand-in replacement for the unserved MIDI library: the listener of a processor's playback.
package com.b.a.b;

import com.b.a.a.MidiEvent;

public interface MidiEventListener {
    /** Playback starts; fromStart is false when it resumes. */
    void onStart(boolean fromStart);

    /** An event falls due; ms is the playback time in milliseconds. */
    void onEvent(MidiEvent event, long ms);

    /** Playback stops; finished is true when it ran to the end. */
    void onStop(boolean finished);
}
