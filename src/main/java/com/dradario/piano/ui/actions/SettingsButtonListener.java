/*
 * Bridges a ToggleImage toggle to PlayScreen.openSettings; the only state is the screen, and the
 * private constructor leaves the static of method as the only factory.
 */
package com.dradario.piano.ui.actions;

import com.dradario.ui.widget.ToggleImage;

/**
 * Toggle listener that opens settings on every toggle, whatever widget fired it.
 */
final class SettingsButtonListener implements ToggleImage.ToggleListener {

	private final PlayScreen screen;

	private SettingsButtonListener(PlayScreen screen) {
		this.screen = screen;
	}

	public static ToggleImage.ToggleListener of(PlayScreen screen) {
		return new SettingsButtonListener(screen);
	}

	@Override
	public final void onToggle(ToggleImage toggleImage) {
		screen.openSettings();
	}
}
