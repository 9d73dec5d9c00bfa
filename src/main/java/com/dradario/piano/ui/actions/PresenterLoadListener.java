package com.dradario.piano.ui.actions;

import com.dradario.ui.widget.ToggleImage;

/**
 * Toggle listener that opens the song list on every toggle, whatever widget fired it.
 */
final class PresenterLoadListener implements ToggleImage.ToggleListener {

	private final PlayScreen presenter;

	private PresenterLoadListener(PlayScreen presenter) {
		this.presenter = presenter;
	}

	public static ToggleImage.ToggleListener of(PlayScreen presenter) {
		return new PresenterLoadListener(presenter);
	}

	@Override
	public final void onToggle(ToggleImage toggleImage) {
		presenter.openSongs();
	}
}
