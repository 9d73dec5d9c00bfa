package com.dradario.core.assets.graphics;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.dradario.core.assets.Asset;

/**
 * A texture loaded through the game's asset manager; the path has no ".png" ending.
 */
public class TextureAsset implements Asset<Texture> {
    private final AssetManager manager;
    private final String fileName;

    public TextureAsset(AssetManager manager, String path) {
        this.manager = manager;
        this.fileName = path + ".png";
    }

    @Override
    public void load() {
        manager.load(fileName, Texture.class);
    }

    @Override
    public void finishLoading() {
        manager.finishLoadingAsset(fileName);
    }

    @Override
    public Texture get() {
        return manager.get(fileName, Texture.class);
    }

    public Texture getTexture() {
        return get();
    }

    @Override
    public void dispose() {
        if (manager.isLoaded(fileName)) {
            manager.unload(fileName);
        }
    }
}
