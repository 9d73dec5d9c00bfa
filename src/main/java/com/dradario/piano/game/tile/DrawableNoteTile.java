/*
 * Makes a key tile that starts fully transparent; every highlight change, on or off, restarts a
 * 0.6 second fade of its image.
 */
package com.dradario.piano.game.tile;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A column of a lane: unseen until a press on its key, then it flashes and fades out.
 */
public class DrawableNoteTile extends NoteTile {
    public DrawableNoteTile(Drawable up, Drawable down) {
        super(up, down);
        getImage().getColor().a = 0f;
    }

    /**
     * The owner sets the flash colour, opaque, right after this call.
     */
    @Override
    public void setHighlighted(boolean highlighted) {
        super.setHighlighted(highlighted);
        // Clearing first drops a fade still running, so each new press starts its own full fade.
        getImage().clearActions();
        getImage().addAction(Actions.fadeOut(0.6f));
    }
}
