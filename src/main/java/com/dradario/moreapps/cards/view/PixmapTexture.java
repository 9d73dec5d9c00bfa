package com.dradario.moreapps.cards.view;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.dradario.core.asset.resource.AssetResource;

import kotlin.jvm.internal.Intrinsics;

/// A resource implementation for <see cref="Texture" /> objects.
/// The pixmap serves as a data source for the <see cref="Texture" />.
public final class PixmapTexture extends AssetResource<Texture> {
  public Texture texture;
  private final Pixmap pixmap;

  @Override
  public void load() {
    // Loading twice does not create a second texture.
    if(!this.loaded) {
      this.texture = new Texture(this.pixmap);
      this.loaded = true;
    }
  }

  @Override
  public void unload() {
    if(this.loaded) {
      this.loaded = false;
      // Only the texture is disposed. The pixmap stays, so a later load can rebuild the texture.
      this.texture.dispose();
    }

  }

  /**
   * Disposing frees the pixmap as well, since no load can follow.
   */
  @Override
  public void dispose() {
    super.dispose();
    this.pixmap.dispose();
  }

  public PixmapTexture(Pixmap pixmap) {
    super("pixmap", Texture.class);
    Intrinsics.checkParameterIsNotNull(pixmap, "pixmap");
    this.pixmap = pixmap;
  }

}
