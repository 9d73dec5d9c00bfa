/*
 * An Instrument with id -2 and a caller-chosen order, adding image, texture, url and card name
 * fields.
 */
package com.dradario.piano.instrument;

import com.badlogic.gdx.graphics.Texture;

public final class PlaceholderInstrument extends Instrument {
    public String imageName;
    public Texture texture;
    public String url;
    public String cardName;

    public PlaceholderInstrument(final int order) {
        id = -2;
        this.order = order;
    }
}
