package com.dradario.callbacks;

/**
 * Something the game registers with the Android side.
 */
public interface Callback {
}
