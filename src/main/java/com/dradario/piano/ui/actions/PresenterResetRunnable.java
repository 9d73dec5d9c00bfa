package com.dradario.piano.ui.actions;

/**
 * Deferred task that hides hints; it holds only the presenter.
 */
final class PresenterResetRunnable implements Runnable {

	private final PlayScreen presenter;

	private PresenterResetRunnable(PlayScreen presenter) {
		this.presenter = presenter;
	}

	public static Runnable of(PlayScreen presenter) {
		return new PresenterResetRunnable(presenter);
	}

	@Override
	public final void run() {
		presenter.hideHints();
	}
}
