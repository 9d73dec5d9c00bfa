package com.dradario.piano.ui.actions;

import com.dradario.ui.widget.ToggleImage;

/**
 * Toggle listener that opens settings on every toggle, whatever widget fired it.
 */
final class PresenterStopListener implements ToggleImage.ToggleListener {

	private final PlayScreen presenter;

	private PresenterStopListener(PlayScreen presenter) {
		this.presenter = presenter;
	}

	public static ToggleImage.ToggleListener of(PlayScreen presenter) {
		return new PresenterStopListener(presenter);
	}

	@Override
	public final void onToggle(ToggleImage toggleImage) {
		presenter.openSettings();
	}
}
