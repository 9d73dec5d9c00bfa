package com.dradario.piano.ui.actions;

/**
 * Deferred task that starts the ring pulse with the pivot, scale and offset stored at
 * construction.
 */
final class PresenterAnimRunnable implements Runnable {

	private final PlayScreen presenter;
	private final float pivotX;
	private final float pivotY;
	private final float scale;
	private final float offset;

	private PresenterAnimRunnable(PlayScreen presenter, float pivotX, float pivotY, float scale, float offset) {
		this.presenter = presenter;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.scale = scale;
		this.offset = offset;
	}

	public static Runnable of(PlayScreen presenter, float pivotX, float pivotY, float scale, float offset) {
		return new PresenterAnimRunnable(presenter, pivotX, pivotY, scale, offset);
	}

	@Override
	public final void run() {
		presenter.animateRingPulse(pivotX, pivotY, scale, offset);
	}
}
