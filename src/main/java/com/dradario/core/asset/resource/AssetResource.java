/*
 * Base for assets that the game makes itself. The subclass supplies load and unload; finishLoading
 * calls load again and dispose calls unload. GameScreen.create calls load and then finishLoading,
 * so a subclass's load runs twice in that sequence.
 */
package com.dradario.core.asset.resource;

import com.dradario.core.assets.Asset;

/**
 * An asset made by the game itself rather than read from a file; a subclass keeps what it makes
 * in its own fields. Loading is immediate, and dispose unloads it.
 */
public abstract class AssetResource<T> implements Asset<T> {
    protected final String name;
    protected final Class<T> type;
    protected boolean loaded;

    protected AssetResource(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public abstract void load();

    public abstract void unload();

    @Override
    public void finishLoading() {
        load();
    }

    /**
     * A resource is read from its subclass's fields, not through here.
     */
    @Override
    public T get() {
        throw new UnsupportedOperationException(name + " keeps its " + type.getSimpleName() + " in its own field");
    }

    @Override
    public void dispose() {
        unload();
    }
}
