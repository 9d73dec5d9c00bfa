/*
 * Paints a background stretched over the full bounds, then an image on top at its own minimum
 * size, anchored to the top-left corner.
 */
package com.dradario.moreapps.cards.view;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import kotlin.jvm.internal.Intrinsics;

public final class LayeredDrawable extends BaseDrawable {
  private Drawable image;
  private final Drawable background;

  public final void setImage(Drawable image) {
    Intrinsics.checkParameterIsNotNull(image, "<set-?>");
    this.image = image;
  }

  @Override
  public void draw(Batch batch, float x, float y, float width, float height) {
    this.background.draw(batch, x, y, width, height);
    // The image's top meets the top of the bounds. For example, y 30 and height 200 put an image
    // 50 high at 180.
    this.image.draw(batch, x, y + height - this.image.getMinHeight(), this.image.getMinWidth(), this.image.getMinHeight());
  }

  public LayeredDrawable(Drawable background, Drawable image) {
    super();
    Intrinsics.checkParameterIsNotNull(background, "background");
    Intrinsics.checkParameterIsNotNull(image, "image");
    this.background = background;
    this.image = image;
    // The minimum size is the larger of the two in each direction, so a 200 by 80 image on a 150
    // by 120 background gives 200 by 120. setImage does not recompute it.
    this.setMinWidth(Math.max(this.image.getMinWidth(), this.background.getMinWidth()));
    this.setMinHeight(Math.max(this.image.getMinHeight(), this.background.getMinHeight()));
  }

}
