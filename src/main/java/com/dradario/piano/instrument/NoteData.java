package com.dradario.piano.instrument;

// SKELETON: fields for the compile cycle; the audio and main-screen issues complete it.
public final class NoteData {
    /**
     * The MIDI note number of the key.
     */
    public Integer id;

    /**
     * A black key.
     */
    public boolean isMazhor() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
