/*
 * Adapts a Kotlin no-argument function to a scene2d ClickListener, running it on every click and
 * ignoring the event and its coordinates.
 */
package com.dradario.moreapps.cards;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackClickListener extends ClickListener {

  final Function0<Unit> callback;

  @Override
  public void clicked(InputEvent event, float x, float y) {
    this.callback.invoke();
  }

  CallbackClickListener(Function0<Unit> callback) {
    super();
    this.callback = callback;
  }
}
