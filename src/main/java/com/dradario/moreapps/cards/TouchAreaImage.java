/*
 * An image that takes touches up to 25 units outside its bounds on every side and runs callbacks
 * when it is clicked.
 */
package com.dradario.moreapps.cards;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TouchAreaImage extends Image {
  public static final Marker MARKER = new Marker((byte) 0);
  // Extra touch margin around the image bounds.
  private final Vector2 hitSlop;

  @Override
  public final Actor hit(float x, float y, boolean touchable) {
    // Accepts local points inside the bounds grown by hitSlop, so a 100-wide image takes x from
    // -25 to 125. Returning null lets scene2d keep looking for another actor under the point.
    return touchable && this.isTouchable() && -this.hitSlop.x <= x && x <= this.getWidth() + this.hitSlop.x?(-this.hitSlop.y <= y && y <= this.getHeight() + this.hitSlop.y?this:null):null;
  }

  public final void setOnClick(Function0<Unit> action) {
    Intrinsics.checkParameterIsNotNull(action, "action");
    // Each call adds another listener, so every action given so far runs on a click.
    this.addListener(new CallbackClickListener(action));
  }

  public TouchAreaImage(Drawable drawable) {
    super(drawable);
    this.hitSlop = new Vector2(25.0F, 25.0F);
    Intrinsics.checkParameterIsNotNull(drawable, "drawable");
  }

  public static final class Marker {
    private Marker() {
      super();
    }

    public Marker(byte marker) {
      this();
    }
  }
}
