/*
 * Draws a left-to-right two-colour gradient as a single quad. A shared one-pixel white texture is
 * stretched over the actor's bounds and tinted per vertex, so the colours blend across the width.
 * The colours are copied into its own fields and read at each draw.
 */
package com.dradario.ui.widget;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A shade over its bounds that fades from the start colour at the left edge to the end colour at
 * the right edge, times the actor's alpha. It takes no touches, so what lies under it stays usable.
 */
public class DimOverlay extends Actor {
    /**
     * One white pixel per application, kept by libGDX across a lost GL context.
     */
    private static Texture white;
    private static Application whiteOwner;

    /**
     * Color.set copies, so later changes to the caller's Color have no effect. Both start clear,
     * so nothing shows until a colour is set.
     */
    private final Color startColor = new Color(Color.CLEAR);
    private final Color endColor = new Color(Color.CLEAR);
    /**
     * Four vertices of five floats each: x, y, packed colour, u, v.
     */
    private final float[] vertices = new float[20];

    public DimOverlay() {
        setTouchable(Touchable.disabled);
    }

    public void setStartColor(Color color) {
        startColor.set(color);
    }

    public void setEndColor(Color color) {
        endColor.set(color);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Alpha is folded into each vertex colour by hand, as the colours are written straight
        // into the vertices. Example: start alpha 0.6, actor alpha 0.5 and parent alpha 1 give 0.3
        // at the left edge.
        float alpha = getColor().a * parentAlpha;
        float start = Color.toFloatBits(startColor.r, startColor.g, startColor.b, startColor.a * alpha);
        float end = Color.toFloatBits(endColor.r, endColor.g, endColor.b, endColor.a * alpha);
        float left = getX();
        float bottom = getY();
        float right = left + getWidth();
        float top = bottom + getHeight();
        // SpriteBatch's vertex order: bottom left, top left, top right, bottom right.
        setVertex(0, left, bottom, start);
        setVertex(1, left, top, start);
        setVertex(2, right, top, end);
        setVertex(3, right, bottom, end);
        batch.draw(whiteTexture(), vertices, 0, vertices.length);
    }

    private void setVertex(int index, float x, float y, float color) {
        int i = index * 5;
        vertices[i] = x;
        vertices[i + 1] = y;
        vertices[i + 2] = color;
        // Every corner samples the middle of the single pixel, so the texture contributes plain
        // white and the vertex colours alone set the shade.
        vertices[i + 3] = 0.5f;
        vertices[i + 4] = 0.5f;
    }

    private static Texture whiteTexture() {
        // The pixel is rebuilt when Gdx.app is a different object, as in Badge.
        if (white == null || whiteOwner != Gdx.app) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            white = new Texture(new PixmapTextureData(pixmap, null, false, false, true));
            whiteOwner = Gdx.app;
        }
        return white;
    }
}
