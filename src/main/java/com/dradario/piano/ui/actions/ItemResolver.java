package com.dradario.piano.ui.actions;

/**
 * Gives the text shown to the user for a text key.
 */
public interface ItemResolver {
    String localize(String key);
}
