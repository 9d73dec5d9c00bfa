/*
 * Lays out a background, an icon and a label once in the constructor; nothing is laid out again if
 * the label's text changes later.
 */
package com.dradario.piano.ui.widgets.controls;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A button the size of its background: the icon at the left, the label centred in the room to its
 * right, its font shrunk when the text would not fit there.
 */
public class UnlockButton extends Group {

    public UnlockButton(TextureRegion background, TextureRegion icon, Label label) {
        Image backgroundImage = new Image(background);
        Image iconImage = new Image(icon);
        setSize(backgroundImage.getWidth(), backgroundImage.getHeight());

        // The icon's vertical gap is reused as every margin. With a 200x60 background and a
        // 40-pixel icon, margin is 10, labelX is 60 and room is 130.
        float margin = (getHeight() - iconImage.getHeight()) / 2f;
        iconImage.setPosition(margin, margin);

        float labelX = iconImage.getRight() + margin;
        float room = getWidth() - labelX - margin;
        // The font only ever shrinks: a label 260 wide in 130 of room gives a fit of 0.5 and
        // halves the font scale. The height test uses the full button height, not the height less
        // the margins.
        float fit = Math.min(room / label.getPrefWidth(), getHeight() / label.getPrefHeight());
        if (fit < 1f) {
            label.setFontScale(label.getFontScaleX() * fit);
        }
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        label.setPosition(labelX + (room - label.getWidth()) / 2f, (getHeight() - label.getHeight()) / 2f);

        addActor(backgroundImage);
        addActor(iconImage);
        addActor(label);
    }
}
