/*
 * A Label with its own style type, built from a font and a colour; both classes just pass their
 * arguments on to libGDX's Label and LabelStyle.
 */
package com.dradario.ui.scene.widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A line of text in one font and colour.
 */
public class TextLabel extends Label {

    public TextLabel(String text, Style style) {
        super(text, style);
    }

    public static class Style extends LabelStyle {
        public Style(BitmapFont font, Color color) {
            super(font, color);
        }
    }
}
