/*
 * Links a SteppedSlider to a ToggleItem; instances come only from create.
 */
package com.dradario.piano.ui.controls;

import com.dradario.piano.game.tile.BaseScroller;

/**
 * Passes each whole slider value to the target as a NoteNaming.
 */
final class ToggleSyncListener implements SteppedSlider.ValueListener {
    private final ToggleItem target;

    @Override
    public void valueChanged(int value) {
        // The value is turned into a naming by NoteNaming.fromOrdinal, and setLevel uses that
        // naming's ordinal for both the slider and the indicator frame.
        target.setLevel(BaseScroller.NoteNaming.fromOrdinal(value));
    }

    private ToggleSyncListener(ToggleItem target) {
        this.target = target;
    }

    public static SteppedSlider.ValueListener create(ToggleItem target) {
        return new ToggleSyncListener(target);
    }
}
