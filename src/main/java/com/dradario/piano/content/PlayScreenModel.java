/*
 * Holds the main screen's state across its instances; its only field is the song-list row, which
 * callers read and write directly.
 */
package com.dradario.piano.content;

import com.dradario.piano.PianoGame;

/**
 * What the main screen keeps between its visits: the loading screen makes it once and hands it to
 * the game, while a main screen is made anew each time the game comes back to it.
 */
public final class PlayScreenModel {
    /**
     * The row of the song list to show when the list opens: that of the song last left.
     */
    public int songIndex;

    public PlayScreenModel(PianoGame game) {
    }
}
