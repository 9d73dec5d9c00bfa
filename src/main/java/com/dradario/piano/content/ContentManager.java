/*
 * The constructor loads the instrument set from data/instruments.json, passes it to the game and
 * keeps its list. The class then tracks the current instrument and the record to play. The current
 * instrument is looked up by id and is null when no instrument matches. applyDefaults and
 * setCurrentInstrument replace it, and applyUnlocks marks instruments unlocked using the purchase
 * flag and the game's settings.
 */
package com.dradario.piano.content;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.dradario.piano.PianoGame;
import com.dradario.piano.instrument.Instrument;
import com.dradario.piano.instrument.MidiRecord;

/**
 * The instruments, as the instrument data file lists them, the current one, and the record that
 * the share screen plays.
 */
public final class ContentManager {
    private final PianoGame game;
    private Array<Instrument> instruments;
    private Instrument currentInstrument;
    private MidiRecord currentRecord;

    public ContentManager(int instrumentId, PianoGame game) {
        this.game = game;
        Instrument.InstrumentSet set = new Json().fromJson(Instrument.InstrumentSet.class, Gdx.files.internal("data/instruments.json"));
        game.setInstrumentSet(set);
        instruments = set.instruments;
        currentInstrument = findInstrument(instrumentId);
    }

    /**
     * What the audio player loads at start: the current instrument.
     */
    public Array<Instrument> getContent() {
        // A one-element array, so the audio player loads only the current instrument's sounds at
        // start.
        return Array.with(currentInstrument);
    }

    /**
     * First run: the first instrument is current, and the settings keep it and its strip position.
     */
    public void applyDefaults() {
        // Array.first throws on an empty array, so the data file must list at least one
        // instrument.
        currentInstrument = instruments.first();
        game.getSettings().setInstrument(currentInstrument.id);
        // The strip position is the instrument's order field, not its index in the list.
        game.getSettings().setSelectedInstrument(currentInstrument.order);
    }

    public MidiRecord getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(MidiRecord record) {
        currentRecord = record;
    }

    /**
     * Null when no instrument has that id.
     */
    public Instrument findInstrument(int id) {
        for (int i = 0; i < instruments.size; i++) {
            if (instruments.get(i).id == id) {
                return instruments.get(i);
            }
        }
        return null;
    }

    /**
     * The bought pack opens every instrument; a rewarded video opens its own, which the settings
     * keep by the instrument's name.
     */
    public void applyUnlocks(boolean purchased) {
        for (Instrument instrument : instruments) {
            // This only ever unlocks. An instrument is left as it is when there is no purchase and
            // the settings do not mark it unlocked.
            if (purchased || game.getSettings().isInstrumentUnlocked(instrument.name)) {
                instrument.lockType = Instrument.LockType.UNLOCKED;
            }
        }
    }

    public Array<Instrument> getInstruments() {
        return instruments;
    }

    public void setInstruments(Array<Instrument> instruments) {
        // Replaces the list only; the current instrument is kept even if it is not in the new
        // list.
        this.instruments = instruments;
    }

    public Instrument getCurrentInstrument() {
        return currentInstrument;
    }

    public void setCurrentInstrument(Instrument instrument) {
        currentInstrument = instrument;
    }
}
