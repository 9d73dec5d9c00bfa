package com.dradario.piano.content;

import com.dradario.piano.PianoGame;

// SKELETON: signatures for the compile cycle; the songs issue writes the bodies.
public final class SongModel {
    public SongModel(PianoGame game) {
    }
}
