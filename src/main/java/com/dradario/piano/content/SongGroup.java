/*
 * Two song kinds, each with a fixed lowercase key that getKey returns for lists and pack folders.
 */
package com.dradario.piano.content;

/**
 * The two kinds of songs. The key names a group in the song lists and its folder in a song pack.
 */
public enum SongGroup {
    FUN("fun"),
    LEARNING("learning");

    private final String key;

    SongGroup(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
