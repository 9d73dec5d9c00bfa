/*
 * Forwards the pedal toggle's checked state to the screen, where the sustain setting can still
 * keep sustain on while the pedal is up.
 */
package com.dradario.piano.ui.actions;

import com.dradario.ui.widget.ToggleImage;

/**
 * Passes the checked flag straight to setSustain, so the toggle state and sustain stay in step.
 */
final class PedalListener implements ToggleImage.ToggleStateListener {

	private final PlayScreen screen;

	private PedalListener(PlayScreen screen) {
		this.screen = screen;
	}

	public static ToggleImage.ToggleStateListener of(PlayScreen screen) {
		return new PedalListener(screen);
	}

	@Override
	public final void onStateChanged(ToggleImage toggleImage, boolean isChecked) {
		screen.setSustain(isChecked);
	}
}
