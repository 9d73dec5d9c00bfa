/*
 * A scene2d Stage typed by its viewport class, which it passes to the Stage unchanged.
 */
package com.dradario.core.view;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * The stage of a screen, over the screen's own viewport.
 */
public class ScreenStage<V extends Viewport> extends Stage {
    public ScreenStage(V viewport) {
        super(viewport);
    }
}
