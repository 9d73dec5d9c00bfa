/*
 * Forwards every toggle, from any widget, to PlayScreen.toggleRecords; instances come only from
 * the static of method because the constructor is private.
 */
package com.dradario.piano.ui.actions;

import com.dradario.ui.widget.ToggleImage;

final class RecordsButtonListener implements ToggleImage.ToggleListener {

	private final PlayScreen screen;

	private RecordsButtonListener(PlayScreen screen) {
		this.screen = screen;
	}

	public static ToggleImage.ToggleListener of(PlayScreen screen) {
		return new RecordsButtonListener(screen);
	}

	@Override
	public final void onToggle(ToggleImage toggleImage) {
		screen.toggleRecords();
	}
}
