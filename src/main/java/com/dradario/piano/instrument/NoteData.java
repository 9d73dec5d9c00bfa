/*
 * Describes one key by its MIDI note number and tells black keys from white.
 */
package com.dradario.piano.instrument;

public final class NoteData {
    /**
     * The MIDI note number of the key.
     */
    public Integer id;

    /**
     * A black key: C#, D#, F#, G# or A# of any octave.
     */
    public boolean isMazhor() {
        // For example, 61 % 12 = 1, which is a C#.
        int pitch = id % 12;
        return pitch == 1 || pitch == 3 || pitch == 6 || pitch == 8 || pitch == 10;
    }
}
