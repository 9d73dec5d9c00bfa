package com.dradario.piano.game.tile;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

// SKELETON: signatures for the compile cycle; the main-screen issue writes the bodies.
public class DrawableNoteTile extends NoteTile {
    public DrawableNoteTile(Drawable up, Drawable down) {
    }
}
