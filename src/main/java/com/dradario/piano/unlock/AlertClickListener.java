/*
 * A dialog click listener that passes every click, with its dialog and button index, to the owning
 * UnlockTimer's onAlertConfirmed.
 */
package com.dradario.piano.unlock;

import android.content.DialogInterface;

final class AlertClickListener implements DialogInterface.OnClickListener {

	private final UnlockTimer owner;

	private AlertClickListener(UnlockTimer owner) {
		this.owner = owner;
	}

	public static DialogInterface.OnClickListener of(UnlockTimer owner) {
		return new AlertClickListener(owner);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.onAlertConfirmed(dialog, which);
	}
}
