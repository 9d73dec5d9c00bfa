package com.dradario.piano.ui.actions;

/**
 * Deferred task that pauses the presenter's song views when run.
 */
final class PresenterRunnable implements Runnable {

	private final PlayScreen presenter;

	private PresenterRunnable(PlayScreen presenter) {
		this.presenter = presenter;
	}

	public static Runnable of(PlayScreen presenter) {
		return new PresenterRunnable(presenter);
	}

	@Override
	public final void run() {
		presenter.pauseSongViews();
	}
}
