package com.dradario.piano.game.tile;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dradario.piano.instrument.NoteData;

// SKELETON: signatures for the compile cycle; the main-screen issue writes the bodies.
public class NoteTile extends Group {
    public interface SelectionListener {
        void onSelectionChanged(boolean selected);
    }

    public NoteData data;

    public Image getImage() {
        throw new UnsupportedOperationException("SKELETON");
    }

    public void setHighlighted(boolean highlighted) {
        throw new UnsupportedOperationException("SKELETON");
    }

    public boolean isAccented() {
        throw new UnsupportedOperationException("SKELETON");
    }
}
