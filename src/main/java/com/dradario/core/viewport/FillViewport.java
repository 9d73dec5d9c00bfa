/*
 * A GameViewport with stretch scaling: the world fills the screen and loses its aspect ratio.
 */
package com.dradario.core.viewport;

import com.badlogic.gdx.utils.Scaling;

/**
 * Stretches the world over the whole screen.
 */
public class FillViewport extends GameViewport {
    public FillViewport(float worldWidth, float worldHeight) {
        super(Scaling.stretch, worldWidth, worldHeight);
    }
}
