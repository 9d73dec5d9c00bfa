package com.dradario.piano.content;

import com.dradario.piano.PianoGame;

// SKELETON: signatures for the compile cycle; the main-screen issue writes the bodies.
public final class PlayScreenModel {
    public PlayScreenModel(PianoGame game) {
    }
}
