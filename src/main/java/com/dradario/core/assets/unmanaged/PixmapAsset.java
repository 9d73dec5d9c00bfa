/*
 * Reads a pixmap straight from the internal files on the calling thread, so finishLoading simply
 * loads, and get works as soon as either returns.
 */
package com.dradario.core.assets.unmanaged;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.dradario.core.assets.Asset;

/**
 * A pixmap read from "path.png", outside the asset manager.
 */
public class PixmapAsset implements Asset<Pixmap> {
    private final String path;
    private Pixmap pixmap;

    public PixmapAsset(String path) {
        this.path = path;
    }

    @Override
    public void load() {
        // A second load keeps the pixmap already read; after dispose, load reads the file again.
        if (pixmap == null) {
            pixmap = new Pixmap(Gdx.files.internal(path + ".png"));
        }
    }

    @Override
    public void finishLoading() {
        load();
    }

    @Override
    public Pixmap get() {
        return pixmap;
    }

    @Override
    public void dispose() {
        if (pixmap != null) {
            pixmap.dispose();
            pixmap = null;
        }
    }
}
