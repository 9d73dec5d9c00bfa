package com.dradario.moreapps.cards.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/// Adapter class for creating <see cref="CardCarousel" /> from builder pattern rather than using an implementation of SelectionListener.
public final class BuilderSelectionListener implements CardCarousel.SelectionListener {

  private final Function1<? super Integer, Unit> onSelected;
  private final Function1<? super Integer, Unit> onClicked;

  /// Raised when center card changes.
  @Override
  public void onSelected(int index) {
    // The index is the card's position in the carousel. It is -1 when a selection is reported with
    // no cards.
    this.onSelected.invoke(index);
  }

  /// Raised when a user taps the centered card.
  @Override
  public void onClicked(int index) {
    this.onClicked.invoke(index);
  }

  /**
   * Both functions are checked in setListeners; this constructor does not check them again.
   */
  BuilderSelectionListener(Function1<? super Integer, Unit> onSelected, Function1<? super Integer, Unit> onClicked) {
    super();
    this.onSelected = onSelected;
    this.onClicked = onClicked;
  }

}
