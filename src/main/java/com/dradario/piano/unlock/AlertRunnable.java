/*
 * A Runnable that calls its UnlockTimer's showAlert, so the dialog can be posted to a UI thread.
 */
package com.dradario.piano.unlock;

final class AlertRunnable implements Runnable {

	private final UnlockTimer owner;

	private AlertRunnable(UnlockTimer owner) {
		this.owner = owner;
	}

	public static Runnable of(UnlockTimer owner) {
		return new AlertRunnable(owner);
	}

	@Override
	public final void run() {
		owner.showAlert();
	}
}
