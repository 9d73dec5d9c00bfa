/*
 * Wraps a call to PlayScreen.animateRingPulse in a Runnable that can be queued and run later. The
 * four floats are copied into final fields when of is called, so later changes to the caller's
 * variables do not alter the pulse.
 */
package com.dradario.piano.ui.actions;

/**
 * Deferred task that starts the ring pulse with the pivot, scale and duration stored at
 * construction.
 */
final class RingPulseRunnable implements Runnable {

	private final PlayScreen screen;
	private final float pivotX;
	private final float pivotY;
	private final float scale;
	private final float duration;

	private RingPulseRunnable(PlayScreen screen, float pivotX, float pivotY, float scale, float duration) {
		this.screen = screen;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.scale = scale;
		this.duration = duration;
	}

	public static Runnable of(PlayScreen screen, float pivotX, float pivotY, float scale, float duration) {
		return new RingPulseRunnable(screen, pivotX, pivotY, scale, duration);
	}

	@Override
	public final void run() {
		screen.animateRingPulse(pivotX, pivotY, scale, duration);
	}
}
