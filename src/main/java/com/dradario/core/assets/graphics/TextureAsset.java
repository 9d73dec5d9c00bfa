/*
 * Loads a Texture through the shared ManagedAsset code, adding the image ending to the path;
 * getTexture is get under a typed name.
 */
package com.dradario.core.assets.graphics;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;

/**
 * A texture loaded through the game's asset manager; the path has no ".png" ending.
 */
public class TextureAsset extends ManagedAsset<Texture> {
    public TextureAsset(AssetManager manager, String path) {
        super(manager, path + ".png", Texture.class);
    }

    public Texture getTexture() {
        return get();
    }
}
