/*
 * Font asset that loads at once: load reads the font, and finishLoading only calls load. The null
 * checks make repeated loads and disposes do nothing.
 */
package com.dradario.core.assets.fonts;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.dradario.core.assets.Asset;

/**
 * A bitmap font from "name.fnt" and its page images.
 */
public class FontAsset implements Asset<BitmapFont> {
    protected final String name;
    protected BitmapFont font;

    public FontAsset(String name) {
        this.name = name;
    }

    @Override
    public void load() {
        if (font == null) {
            font = new BitmapFont(Gdx.files.internal(name + ".fnt"));
        }
    }

    @Override
    public void finishLoading() {
        load();
    }

    @Override
    public BitmapFont get() {
        return font;
    }

    public BitmapFont getFont() {
        return font;
    }

    @Override
    public void dispose() {
        if (font != null) {
            font.dispose();
            // Cleared so that a later load reads the font again instead of handing out a disposed
            // one.
            font = null;
        }
    }
}
