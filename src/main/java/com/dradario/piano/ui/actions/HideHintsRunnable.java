/*
 * Wraps the screen's hideHints call as a Runnable; the hint sequence in PlayScreen runs it as its
 * last step.
 */
package com.dradario.piano.ui.actions;

/**
 * Deferred task that hides hints; it holds only the screen.
 */
final class HideHintsRunnable implements Runnable {

	private final PlayScreen screen;

	private HideHintsRunnable(PlayScreen screen) {
		this.screen = screen;
	}

	public static Runnable of(PlayScreen screen) {
		return new HideHintsRunnable(screen);
	}

	@Override
	public final void run() {
		screen.hideHints();
	}
}
