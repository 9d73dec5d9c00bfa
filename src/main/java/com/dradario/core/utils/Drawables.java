/*
 * Wraps atlas regions as scene2d drawables: a stretchable ninepatch with a set minimum size, or a
 * plain region drawn as it is.
 */
package com.dradario.core.utils;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Drawables made from atlas regions.
 */
public final class Drawables {
    private Drawables() {
    }

    /**
     * The region stretched between its left, right, top and bottom borders, whose corners keep
     * their size; an actor that takes its size from the drawable gets minWidth by minHeight.
     */
    public static Drawable ninepatch(TextureRegion region, int left, int right, int top, int bottom, float minWidth, float minHeight) {
        NinePatchDrawable drawable = new NinePatchDrawable(new NinePatch(region, left, right, top, bottom));
        // The set minimum replaces the one taken from the ninepatch's borders and region, so a
        // card can ask for, say, 500 by 800.
        drawable.setMinWidth(minWidth);
        drawable.setMinHeight(minHeight);
        return drawable;
    }

    /**
     * A TextureRegionDrawable's minimum size is the region's own size.
     */
    public static Drawable region(TextureRegion region) {
        return new TextureRegionDrawable(region);
    }
}
