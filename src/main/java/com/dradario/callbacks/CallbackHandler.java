/*
 * Interface through which the game hands its callbacks to the Android side.
 */
package com.dradario.callbacks;

/**
 * The Android side that runs the game's callbacks.
 */
public interface CallbackHandler {
    void register(Callback callback);
}
