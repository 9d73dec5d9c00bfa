package com.dradario.piano.audio;

import com.b.a.b.b_2;
import com.badlogic.gdx.utils.Array;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.MidiRecord;
import com.dradario.piano.instrument.NoteData;

// SKELETON: signatures for the compile cycle; the audio issue writes the bodies.
public final class AudioPlayer {
    public void load(Array<Instrument> content) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isLoaded() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void loadInstrument(Instrument instrument) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void unloadInstrument(Instrument instrument) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void playNote(Instrument instrument, NoteData note) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void releaseNote(Instrument instrument, NoteData note) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setSustain(boolean sustain) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void prepare() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void play(MidiRecord track, b_2 listener) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void stop() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void renderToFile(String midiPath, String outPath, AudioCallback callback) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
