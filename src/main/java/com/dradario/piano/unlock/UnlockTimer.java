/*
 * Stores unlock-timer message text by alert type for an activity and, while settings allow it,
 * shows a question dialog on that activity's UI thread. setMessage posts an AlertRunnable, which
 * calls showAlert; the dialog's AlertClickListener calls onAlertConfirmed, which turns the dialog
 * setting off and dismisses it.
 */
package com.dradario.piano.unlock;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;

import com.dradario.base_android.util.dialogs.DialogFactory;
import com.dradario.piano.GameSettings;
import com.dradario.realpiano.R;

import java.lang.ref.WeakReference;

public final class UnlockTimer {

	public static final class AlertType {
		public static final int TYPE_ONE = 1;
		public static final int TYPE_TWO = 2;
		public static final int TYPE_THREE = 3;
		/**
		 * values hands out a clone, so callers cannot change this shared array.
		 */
		private static final int[] VALUES = {TYPE_ONE, TYPE_TWO, TYPE_THREE};

		public static int[] values() {
			return VALUES.clone();
		}

		protected AlertType() {}
	}

	public interface UnlockCallback {

	}

	private UnlockCallback listener;
	/**
	 * Held weakly so the timer does not keep a finished activity alive; get may return null.
	 */
	private WeakReference<Activity> activityRef;
	private String defaultText;
	private String alertText;
	private final Typeface typeface;
	private GameSettings settings;
	private int type;

	/**
	 * The type is stored even when the activity is gone, but text only while it lives. Types 1 and
	 * 2 set alertText; any other value, such as 3, sets defaultText.
	 */
	public final void setMessage(int type, String msg) {
		this.type = type;
		if (null != activityRef.get()) {
			switch (type) {
				case AlertType.TYPE_ONE:
				case AlertType.TYPE_TWO:
					alertText = msg;
					break;
				default:
					defaultText  = msg;
					break;
			}
			if (settings.isShowUnlockVideoDialog())
				activityRef.get().runOnUiThread(AlertRunnable.of(this));
		}
	}

	final void showAlert() {
		// Runs later on the UI thread, so the activity is read again here.
		DialogFactory.showDialog(activityRef.get(), typeface, AlertClickListener.of(this), 0, R.string.unlock_timer_question_alert);
	}

	final void onAlertConfirmed(DialogInterface dialog, int which) {
		settings.hideUnlockVideoDialog();
		dialog.dismiss();
	}

	public UnlockTimer(Activity activity, GameSettings settings, UnlockCallback cb) {
		this.listener = cb;
		this.settings = settings;
		activityRef = new WeakReference<>(activity);
		// The font is loaded once and reused by every dialog.
		typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
	}
}
