/*
 * Static arithmetic for centring actors and scaling label fonts; none of it keeps state.
 */
package com.dradario.piano.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Layout helpers for scene2d actors.
 */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    /**
     * The x that centres a child of childWidth in width: (width - childWidth) / 2.
     */
    public static float horizontalCenter(float width, float childWidth) {
        // The result is negative when the child is wider, so the child overhangs both sides
        // equally.
        return (width - childWidth) / 2f;
    }

    /**
     * The y that centres a child of childHeight in height: (height - childHeight) / 2.
     */
    public static float verticalCenter(float height, float childHeight) {
        return (height - childHeight) / 2f;
    }

    /**
     * The x offset that centres inner on outer.
     */
    public static float horizontalOffset(Actor outer, Actor inner) {
        // Uses unscaled widths, so a scaled actor is centred by its unscaled size.
        return (outer.getWidth() - inner.getWidth()) / 2f;
    }

    /**
     * The y offset that centres inner on outer.
     */
    public static float verticalOffset(Actor outer, Actor inner) {
        return (outer.getHeight() - inner.getHeight()) / 2f;
    }

    /**
     * Shows the text of a font generated at fontSize pixels at targetSize pixels, by scaling the
     * label's font. The label's size is left alone.
     */
    public static void scaleLabelFont(Label label, int targetSize, int fontSize) {
        // A font generated at 48 and shown at 24 gives a scale of 0.5; the cast stops integer
        // division from rounding that to 0.
        label.setFontScale(targetSize / (float) fontSize);
    }

    /**
     * Sizes the label to its text.
     */
    public static void sizeLabelToText(Label label) {
        // Call this after scaleLabelFont, which leaves the size as it was.
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
    }
}
