/*
 * Carries a count fixed at construction and an index that only this package can set, clamped as it
 * comes in.
 */
package com.dradario.ui.list;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Asks a list of count items, through its ListStateListener, to select the item at an index. The
 * index is kept within the list.
 */
public class ListItemsEvent extends Event {
    private final int count;
    private int index;

    public ListItemsEvent(int count) {
        this.count = count;
    }

    void setIndex(int index) {
        // With count 5, an index of -1 becomes 0 and 7 becomes 4.
        this.index = MathUtils.clamp(index, 0, count - 1);
    }

    int getIndex() {
        return index;
    }
}
