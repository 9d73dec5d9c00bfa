/*
 * Wraps a scroller and one of its tiles as a NoteTile selection listener. Instances come only from
 * the static create factory, because the constructor is private.
 */
package com.dradario.piano.game.tile;

final class SelectionCallback implements NoteTile.SelectionListener {
    private final BaseScroller owner;
    private final NoteTile key;

    private SelectionCallback(BaseScroller owner, NoteTile key) {
        this.owner = owner;
        this.key = key;
    }

    public static NoteTile.SelectionListener create(BaseScroller owner, NoteTile key) {
        return new SelectionCallback(owner, key);
    }

    @Override
    public final void onSelectionChanged(boolean selected) {
        // selection changes are ignored
    }
}
