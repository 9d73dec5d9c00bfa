package com.dradario.piano.ui.actions;

import com.dradario.ui.widget.ToggleImage;

/**
 * Passes the checked flag straight to setSustain, so the toggle state and sustain stay in step.
 */
final class PresenterSeekListener implements ToggleImage.ToggleStateListener {

	private final PlayScreen presenter;

	private PresenterSeekListener(PlayScreen presenter) {
		this.presenter = presenter;
	}

	public static ToggleImage.ToggleStateListener of(PlayScreen presenter) {
		return new PresenterSeekListener(presenter);
	}

	@Override
	public final void onStateChanged(ToggleImage toggleImage, boolean isChecked) {
		presenter.setSustain(isChecked);
	}
}
