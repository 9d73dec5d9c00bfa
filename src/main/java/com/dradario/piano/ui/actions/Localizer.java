/*
 * Maps a text key to the text shown to the user.
 */
package com.dradario.piano.ui.actions;

/**
 * Gives the text shown to the user for a text key.
 */
public interface Localizer {
    String localize(String key);
}
