/*
 * Passes every call to the AssetManager, keyed by the file name and class given once, so load must
 * come before finishLoading and get.
 */
package com.dradario.core.assets.graphics;

import com.badlogic.gdx.assets.AssetManager;
import com.dradario.core.assets.Asset;

/**
 * A file loaded through the game's asset manager.
 */
abstract class ManagedAsset<T> implements Asset<T> {
    private final AssetManager manager;
    private final String fileName;
    private final Class<T> type;

    ManagedAsset(AssetManager manager, String fileName, Class<T> type) {
        this.manager = manager;
        this.fileName = fileName;
        this.type = type;
    }

    @Override
    public void load() {
        manager.load(fileName, type);
    }

    @Override
    public void finishLoading() {
        manager.finishLoadingAsset(fileName);
    }

    @Override
    public T get() {
        // AssetManager.get throws when the file is not loaded yet.
        return manager.get(fileName, type);
    }

    @Override
    public void dispose() {
        // unload throws for a name the manager does not hold, so an early or repeated dispose does
        // nothing.
        if (manager.isLoaded(fileName)) {
            manager.unload(fileName);
        }
    }
}
