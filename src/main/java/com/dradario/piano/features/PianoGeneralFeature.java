/*
 * Exposes two filter flags through one shared instance from getInstance; nothing in this class
 * changes them after construction.
 */
package com.dradario.piano.features;

/**
 * How the song-pack server filters the packs it lists for this device.
 */
public final class PianoGeneralFeature {
    private static final PianoGeneralFeature INSTANCE = new PianoGeneralFeature();

    private boolean byPassFilter;
    private boolean strictFiltration;

    public static PianoGeneralFeature getInstance() {
        return INSTANCE;
    }

    public boolean isByPassFilter() {
        return byPassFilter;
    }

    public boolean isStrictFiltration() {
        return strictFiltration;
    }
}
