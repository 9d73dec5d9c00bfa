/*
 * Pairs a key's note with an image that switches between its up and down drawables. The owner sets
 * data and calls setHighlighted, and an optional selection listener hears every change.
 */
package com.dradario.piano.game.tile;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.dradario.piano.instrument.NoteData;

/**
 * A key: its image, up or pressed, and the note it stands for. The tile is as large as its image.
 */
public class NoteTile extends Group {
    public interface SelectionListener {
        void onSelectionChanged(boolean selected);
    }

    /**
     * Set by the owner after construction; isAccented reads it, so it must be set before that is
     * called.
     */
    public NoteData data;

    private final Image image;
    private final Drawable up, down;
    private SelectionListener selectionListener;

    public NoteTile(Drawable up, Drawable down) {
        this.up = up;
        this.down = down;
        image = new Image(up);
        addActor(image);
    }

    public Image getImage() {
        return image;
    }

    /**
     * Shows the key pressed or up.
     */
    public void setHighlighted(boolean highlighted) {
        image.setDrawable(highlighted ? down : up);
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(highlighted);
        }
    }

    /**
     * Package-private, so only code in this package attaches the listener.
     */
    final void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * A black key.
     */
    public boolean isAccented() {
        return data.isMazhor();
    }

    @Override
    public float getWidth() {
        return image.getWidth();
    }

    @Override
    public float getHeight() {
        return image.getHeight();
    }
}
