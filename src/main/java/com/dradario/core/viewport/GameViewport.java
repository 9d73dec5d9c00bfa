/*
 * Base of the game's viewports: a libGDX ScalingViewport whose scaling rule each subclass picks,
 * with the world size given once.
 */
package com.dradario.core.viewport;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

/**
 * A viewport over a world of fixed size, scaled to the screen.
 */
public abstract class GameViewport extends ScalingViewport {
    protected GameViewport(Scaling scaling, float worldWidth, float worldHeight) {
        super(scaling, worldWidth, worldHeight);
    }
}
