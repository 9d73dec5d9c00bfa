/*
 * Two-step loading used by GameScreen: load starts each asset, and finishLoading waits for it.
 */
package com.dradario.core.assets;

/**
 * Something a screen loads before it builds its stage and releases when it is disposed.
 */
public interface Asset<T> {
    /**
     * Starts loading; may return before the asset is ready.
     */
    void load();

    /**
     * Blocks until the asset is ready.
     */
    void finishLoading();

    T get();

    void dispose();
}
