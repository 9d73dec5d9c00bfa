package com.dradario.piano.ui.actions;

import com.dradario.ui.widget.ToggleImage;

final class PresenterFinishListener implements ToggleImage.ToggleListener {

	private final PlayScreen presenter;

	private PresenterFinishListener(PlayScreen presenter) {
		this.presenter = presenter;
	}

	public static ToggleImage.ToggleListener of(PlayScreen presenter) {
		return new PresenterFinishListener(presenter);
	}

	@Override
	public final void onToggle(ToggleImage toggleImage) {
		presenter.editSong();
	}
}
