/*
 * Turns a toggle on either button of a SwitchPair into a mode: the first button gives mode 1, any
 * other source gives mode 2.
 */
package com.dradario.piano.ui.controls;

import com.dradario.ui.widget.ToggleButton;
import com.dradario.ui.widget.ToggleImage;

final class SwitchPairListener implements ToggleImage.ToggleListener {
    private final SwitchPair pair;
    private final ToggleButton first;

    @Override
    public void onToggle(ToggleImage source) {
        pair.setMode(first == source ? 1 : 2);
    }

    private SwitchPairListener(SwitchPair pair, ToggleButton first) {
        this.pair = pair;
        this.first = first;
    }

    public static ToggleImage.ToggleListener create(SwitchPair pair, ToggleButton first) {
        return new SwitchPairListener(pair, first);
    }
}
