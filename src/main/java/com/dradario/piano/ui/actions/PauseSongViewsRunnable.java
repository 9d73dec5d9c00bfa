/*
 * Wraps the screen's pauseSongViews call, which pauses the falling notes and hides the hint ring,
 * as a Runnable for deferred use.
 */
package com.dradario.piano.ui.actions;

/**
 * Deferred task that pauses the screen's song views when run.
 */
final class PauseSongViewsRunnable implements Runnable {

	private final PlayScreen screen;

	private PauseSongViewsRunnable(PlayScreen screen) {
		this.screen = screen;
	}

	public static Runnable of(PlayScreen screen) {
		return new PauseSongViewsRunnable(screen);
	}

	@Override
	public final void run() {
		screen.pauseSongViews();
	}
}
