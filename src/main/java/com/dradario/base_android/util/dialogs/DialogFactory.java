/*
 * Builds the dialog with AlertDialog.Builder, shows it, and then puts the typeface on its message
 * and OK button.
 */
package com.dradario.base_android.util.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Shows the app's plain question dialogs: an optional title, a message and an OK button, in the
 * given typeface.
 */
public final class DialogFactory {

	private DialogFactory() {}

	/**
	 * Shows the dialog over the activity; nothing is shown once the activity is gone (null). A
	 * titleRes of 0 means no title. The button's click goes to the listener.
	 */
	public static AlertDialog showDialog(Activity activity, Typeface typeface, DialogInterface.OnClickListener listener, int titleRes, int messageRes) {
		if (activity == null)
			return null;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setMessage(messageRes)
				.setPositiveButton(android.R.string.ok, listener);
		if (titleRes != 0)
			builder.setTitle(titleRes);
		// The typeface is set after show, because an AlertDialog creates its message view and
		// buttons when it is shown.
		AlertDialog dialog = builder.show();
		((TextView) dialog.findViewById(android.R.id.message)).setTypeface(typeface);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(typeface);
		return dialog;
	}
}
