/*
 * Names the moments a promo may be shown; obtain gives each constant's name, such as
 * "OnMainScreen", as its event text.
 */
package com.dradario.custoppromos;

public final class PromoConstants {
    private PromoConstants() {
    }

    /**
     * The moments at which the promo system may show a promo.
     */
    public enum DefaultEvents {
        OnScreenTransition,
        OnSettingsScreen,
        OnMainScreen;

        public String obtain() {
            return name();
        }
    }
}
