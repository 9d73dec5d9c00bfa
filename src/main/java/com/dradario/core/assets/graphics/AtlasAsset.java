/*
 * Loads a TextureAtlas through the shared ManagedAsset code, adding the atlas ending to the path,
 * and looks its regions up by name.
 */
package com.dradario.core.assets.graphics;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * A texture atlas loaded through the game's asset manager; the path has no ".atlas" ending.
 */
public class AtlasAsset extends ManagedAsset<TextureAtlas> {
    public AtlasAsset(AssetManager manager, String path) {
        super(manager, path + ".atlas", TextureAtlas.class);
    }

    public TextureAtlas getAtlas() {
        return get();
    }

    public TextureAtlas.AtlasRegion getRegion(String name) {
        // findRegion returns null when no region has that name.
        return get().findRegion(name);
    }
}
