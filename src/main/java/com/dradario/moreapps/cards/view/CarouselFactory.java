/*
 * Builds a CardCarousel by copying the given cards into a fresh builder in order, then running
 * init on it so it can change size, position, spacing or listeners, or add more cards after these.
 * Finally it constructs the carousel from that builder.
 */
package com.dradario.moreapps.cards.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class CarouselFactory {
  public static final CardCarousel create(List<CardView> cards, final Function1<? super CardCarousel.CarouselBuilder, Unit> init) {
    Intrinsics.checkParameterIsNotNull(cards, "cards");
    Intrinsics.checkParameterIsNotNull(init, "init");
    CardCarousel.CarouselBuilder builder = new CardCarousel.CarouselBuilder();
    Iterator<CardView> cardIterator = cards.iterator();

    while(cardIterator.hasNext()) {
      CardView item = cardIterator.next();
      builder.addCard(item);
    }

    init.invoke(builder);
    return new CardCarousel(builder, (byte)0);
  }
}
