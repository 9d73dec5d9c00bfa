package com.dradario.piano.instrument;

import com.badlogic.gdx.graphics.Texture;

public final class PlaceholderInstrument extends Instrument {
    public String description;
    public Texture texture;
    public String shortName;
    public String imageUrl;

    public PlaceholderInstrument(final int order) {
        // Every placeholder gets id -2, so equals among placeholders rests on name, sound and
        // lockType.
        id = -2;
        this.order = order;
    }
}
