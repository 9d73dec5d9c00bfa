/*
 * Forwards every toggle of its widget to PlayScreen.openSongs; the screen is the only state, and
 * instances come from the static of method because the constructor is private.
 */
package com.dradario.piano.ui.actions;

import com.dradario.ui.widget.ToggleImage;

/**
 * Toggle listener that opens the song list on every toggle, whatever widget fired it.
 */
final class SongsButtonListener implements ToggleImage.ToggleListener {

	private final PlayScreen screen;

	private SongsButtonListener(PlayScreen screen) {
		this.screen = screen;
	}

	public static ToggleImage.ToggleListener of(PlayScreen screen) {
		return new SongsButtonListener(screen);
	}

	@Override
	public final void onToggle(ToggleImage toggleImage) {
		screen.openSongs();
	}
}
