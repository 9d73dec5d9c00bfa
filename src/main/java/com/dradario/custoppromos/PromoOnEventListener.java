/*
 * Receives each promo event as its text name.
 */
package com.dradario.custoppromos;

/**
 * Takes the game's promo events.
 */
public interface PromoOnEventListener {
    void onEvent(String event);
}
