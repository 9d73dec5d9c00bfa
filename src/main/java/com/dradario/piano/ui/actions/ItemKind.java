/*
 * Holds the integer event codes a list item reports; the private constructor prevents instances.
 */
package com.dradario.piano.ui.actions;

/**
 * Types of the events that a list item reports to its ListItem.ListItemListener.
 */
public final class ItemKind {
    /**
     * The item became the selected one.
     */
    public static final int SELECT = 0;
    /**
     * The selected item was tapped.
     */
    public static final int CLICK = 1;

    private ItemKind() {
    }
}
