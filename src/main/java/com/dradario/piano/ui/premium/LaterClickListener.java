package com.dradario.piano.ui.premium;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Reports onLater; the listener closes the dialog (PianoGame.hidePremiumDialog releases the view),
 * as on the back key.
 */
final class LaterClickListener extends ClickListener {
    final PremiumPackView view;
    final PremiumPackView.Listener listener;

    LaterClickListener(PremiumPackView view, PremiumPackView.Listener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (listener != null) {
            listener.onLater();
        }
    }
}
