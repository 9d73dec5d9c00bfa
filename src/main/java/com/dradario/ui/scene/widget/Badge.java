/*
 * Builds a badge from a label laid over a tinted white disc image of the badge's size, and can run
 * a looping scale pulse. The disc texture is made once and shared by every badge of the running
 * application.
 */
package com.dradario.ui.scene.widget;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A short text, such as a count, on a round bubble sized to it. When animated it pulses around its
 * centre.
 */
public class Badge extends Group {
    /**
     * One white disc per application, kept by libGDX across a lost GL context.
     */
    private static Texture disc;
    private static Application discOwner;

    public Badge(String text, BadgeStyle style) {
        Label label = new Label(text, new Label.LabelStyle(style.font, style.textColor));
        // Height is 1.3 times the text height. Width adds half that height as padding and never
        // falls below the height, so short text gives a circle. Example: text 20 high and 10 wide
        // gives 26 by 26; at 60 wide it gives 73 by 26.
        float height = label.getPrefHeight() * 1.3f;
        setSize(Math.max(height, label.getPrefWidth() + height * 0.5f), height);
        // The origin is at the centre so scaling pulses around the middle, not the bottom-left
        // corner.
        setOrigin(getWidth() / 2f, getHeight() / 2f);

        Image bubble = new Image(discTexture());
        bubble.setSize(getWidth(), getHeight());
        // The disc is white, so the tint shows exactly style.background.
        bubble.setColor(style.background);
        label.setPosition((getWidth() - label.getPrefWidth()) / 2f, (getHeight() - label.getPrefHeight()) / 2f);

        // The bubble is added first so the label draws over it.
        addActor(bubble);
        addActor(label);
    }

    /**
     * Starts or stops the pulse.
     */
    public void setAnimated(boolean animated) {
        // Clearing and resetting first means a stopped pulse never freezes mid-size and repeated
        // calls never stack loops; any other action on the badge is removed too.
        clearActions();
        setScale(1f);
        if (animated) {
            // One cycle is 0.5 s up to 1.2 and 0.5 s back, repeated until the next setAnimated.
            addAction(Actions.forever(Actions.sequence(
                    Actions.scaleTo(1.2f, 1.2f, 0.5f, Interpolation.sine),
                    Actions.scaleTo(1f, 1f, 0.5f, Interpolation.sine))));
        }
    }

    private static Texture discTexture() {
        // The disc is rebuilt when Gdx.app is a different object, so a texture from an earlier
        // application is not reused.
        if (disc == null || discOwner != Gdx.app) {
            Pixmap pixmap = new Pixmap(64, 64, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fillCircle(32, 32, 31);
            // No mipmaps; the pixmap is not disposed, as the managed texture reloads from it.
            // Radius 31 in 64 pixels leaves a clear one-pixel edge.
            disc = new Texture(new PixmapTextureData(pixmap, null, false, false, true));
            // Linear filtering smooths the disc's rim when it is stretched to the badge size.
            disc.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            discOwner = Gdx.app;
        }
        return disc;
    }

    public static class BadgeStyle {
        final BitmapFont font;
        final Color textColor;
        final Color background;

        public BadgeStyle(BitmapFont font, Color textColor, Color background) {
            this.font = font;
            this.textColor = textColor;
            this.background = background;
        }
    }
}
