/*
 * A GameViewport with fill scaling, which keeps the aspect ratio, and getMargin measures what is
 * cropped.
 */
package com.dradario.core.viewport;

import com.badlogic.gdx.utils.Scaling;

/**
 * Fills the screen with the world, cropping the sides of a screen narrower than the world (the
 * margin tells how much on each side) or the top and bottom of a wider one.
 */
public class FixedViewport extends GameViewport {
    public FixedViewport(float worldWidth, float worldHeight) {
        super(Scaling.fill, worldWidth, worldHeight);
    }

    /**
     * The world units cut off on each side, to move left and right anchored actors inward; 0 on a
     * screen as wide as the world or wider. For example a 4:3 screen shows about 853 of 1136 units,
     * so the margin is about 141.
     */
    public float getMargin() {
        // After update, a cropped world starts left of the screen: screenX is minus the cropped
        // pixels of one side.
        if (getScreenWidth() == 0) {
            // Before the first update the width is 0, and this avoids dividing by it.
            return 0f;
        }
        // For example a 1136 by 640 world on a 1024 by 768 screen: scale 1.2, screen width 1363,
        // screenX -169, margin 169*1136/1363, about 141.
        return Math.max(0, -getScreenX()) * getWorldWidth() / getScreenWidth();
    }
}
