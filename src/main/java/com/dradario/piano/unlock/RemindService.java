/*
 * A started service that posts one unlock-timer reminder notification, then stops itself. Tapping
 * the notification opens the app's launch activity with a VIDEO_REMINDER extra set to true.
 */
package com.dradario.piano.unlock;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dradario.realpiano.R;

public class RemindService extends Service {
	private static final String CHANNEL = "unlock_reminder";

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; a null binder means no client can bind.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent posts nothing, but the service still stops below.
		if (null != intent) {
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// CLEAR_TOP with SINGLE_TOP reuses a launch activity already at the top of its task
			// instead of stacking a new copy.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			launchIntent.putExtra("VIDEO_REMINDER", true);
			// FLAG_UPDATE_CURRENT refreshes the extras of a matching existing PendingIntent;
			// FLAG_IMMUTABLE stops other apps from changing it.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// From API 26 a notification shows only in a channel.
			if (Build.VERSION.SDK_INT >= 26)
				manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			// The channel-taking builder exists only from API 26, so older systems use the plain
			// constructor.
			Notification notification = (Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(this, CHANNEL) : new Notification.Builder(this))
					.setSmallIcon(R.drawable.ic_notification)
					.setContentTitle(getString(R.string.app_name))
					.setContentText(getString(R.string.unlock_timer_notification))
					.setContentIntent(pendingIntent)
					.setAutoCancel(true)
					.setColor(0x212121)
					.build();
			// With a fixed id, each new reminder replaces one that is still showing.
			manager.notify(842975, notification);
		}
		// Its one job done, the service stops, so the system does not keep or restart it.
		stopSelf(startId);
		// The result comes from the default Service implementation.
		return super.onStartCommand(intent, flags, startId);
	}
}
