package com.dradario.moreapps.cards.view

/**
 * Builds a carousel of the cards; init sets the builder up, as CarouselFactory.create describes.
 */
fun createCarousel(cards: List<CardView>, init: CardCarousel.CarouselBuilder.() -> Unit): CardCarousel =
    CarouselFactory.create(cards, init)
