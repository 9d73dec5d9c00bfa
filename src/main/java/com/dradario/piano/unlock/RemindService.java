package com.dradario.piano.unlock;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.dradario.realpiano.R;

public class RemindService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as on a system restart of the service, posts no notification.
		if (null != intent) {
			Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// Clear-top with single-top brings back an existing activity instead of stacking a new
			// one; the extra marks a reminder launch.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			launchIntent.putExtra("VIDEO_REMINDER", true);
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new NotificationCompat.Builder(this)
					.a(R.drawable.ic_notification)
					.a(getString(com.ixrinix.api.R.string.app_name))
					.b(getString(R.string.unlock_timer_notification))
					.a(pendingIntent)
					.b(true)
					.d(0x212121)
					.a();
			// A fixed id makes a repeated reminder replace the earlier notification instead of
			// adding another.
			NotificationManagerCompat.from(this).notify(842975, notification);
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
