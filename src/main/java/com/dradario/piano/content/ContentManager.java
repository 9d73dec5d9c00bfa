package com.dradario.piano.content;

import com.badlogic.gdx.utils.Array;
import com.dradario.piano.PianoGame;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.MidiRecord;

// SKELETON: signatures for the compile cycle; the audio issue writes the bodies.
public final class ContentManager {
    public ContentManager(int instrumentId, PianoGame game) {
    }

    public Array<Instrument> getContent() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void applyDefaults() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public MidiRecord getCurrentTrack() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCurrentTrack(MidiRecord track) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Instrument findInstrument(int id) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Array<Instrument> getInstruments() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setInstruments(Array<Instrument> instruments) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public Instrument getCurrentInstrument() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setCurrentInstrument(Instrument instrument) {
        throw new UnsupportedOperationException("SKELETON");
    }
}
