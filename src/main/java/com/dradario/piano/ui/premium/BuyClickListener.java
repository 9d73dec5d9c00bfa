/*
 * PremiumPackView.setListener gives one instance to all three buy-button images, so a tap anywhere
 * on the button reports onBuy once; with a null listener a tap does nothing.
 */
package com.dradario.piano.ui.premium;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class BuyClickListener extends ClickListener {
    final PremiumPackView view;
    final PremiumPackView.Listener listener;

    BuyClickListener(PremiumPackView view, PremiumPackView.Listener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (listener != null) {
            listener.onBuy();
        }
    }
}
