package com.dradario.core.assets.graphics;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dradario.core.assets.Asset;

/**
 * A texture atlas loaded through the game's asset manager; the path has no ".atlas" ending.
 */
public class AtlasAsset implements Asset<TextureAtlas> {
    private final AssetManager manager;
    private final String fileName;

    public AtlasAsset(AssetManager manager, String path) {
        this.manager = manager;
        this.fileName = path + ".atlas";
    }

    @Override
    public void load() {
        manager.load(fileName, TextureAtlas.class);
    }

    @Override
    public void finishLoading() {
        manager.finishLoadingAsset(fileName);
    }

    @Override
    public TextureAtlas get() {
        return manager.get(fileName, TextureAtlas.class);
    }

    public TextureAtlas getAtlas() {
        return get();
    }

    public TextureAtlas.AtlasRegion getRegion(String name) {
        return get().findRegion(name);
    }

    @Override
    public void dispose() {
        if (manager.isLoaded(fileName)) {
            manager.unload(fileName);
        }
    }
}
