/*
 * Declares the callback a keyboard uses to report each key pressed and released, passing the tile
 * concerned.
 */
package com.dradario.piano.game.scroll;

import com.dradario.piano.game.tile.BaseScroller;
import com.dradario.piano.game.tile.NoteTile;

public interface ScrollOwner {
    /**
     * Told of each key pressed and released on a keyboard.
     */
    interface ScrollListener {
        NoteTile onNotePressed(BaseScroller scroller, NoteTile note);

        NoteTile onNoteReleased(NoteTile note);
    }
}
