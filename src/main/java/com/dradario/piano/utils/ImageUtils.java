/*
 * Lets an existing Image be reused for a new drawable instead of allocating another.
 */
package com.dradario.piano.utils;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Helpers for scene2d images.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Returns reuse showing drawable at the drawable's size, or a new image of it when reuse is
     * null.
     */
    public static Image obtain(Image reuse, Drawable drawable) {
        if (reuse == null) {
            return new Image(drawable);
        }
        reuse.setDrawable(drawable);
        // setDrawable keeps the old size, so the new drawable's preferred size is applied here.
        reuse.setSize(reuse.getPrefWidth(), reuse.getPrefHeight());
        return reuse;
    }
}
