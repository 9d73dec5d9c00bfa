/*
 * Connects the back key to the premium pack dialog: show installs this handler, and onBack returns
 * dismiss's answer, which is true only while a listener is set.
 */
package com.dradario.piano.ui.premium;

import com.dradario.piano.ui.actions.BaseScreen;

final class ViewDismissCallback implements BaseScreen.BackHandler {

    private final PremiumPackView view;

    public static BaseScreen.BackHandler create(PremiumPackView view) {
        return new ViewDismissCallback(view);
    }

    private ViewDismissCallback(PremiumPackView view) {
        this.view = view;
    }

    @Override
    public final boolean onBack() {
        return this.view.dismiss();
    }
}
