/*
 * Checks what a request for a LOCKED instrument does on PianoApp's Android side: it shows a
 * question dialog, offers a setting that turns the dialog off, and posts a reminder notification
 * from RemindService that reopens the app. The @Before method builds the activity through
 * Robolectric, gives it a GL surface with Device and sends request 142 with the name Organ. The
 * tests then read Robolectric's shadows for the dialog, the started service and the notification.
 */
package com.dradario.piano.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.dradario.PianoApp;
import com.dradario.core.platform.Params;
import com.dradario.device.Device;
import com.dradario.piano.PianoGame;
import com.dradario.realpiano.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnlockTimerTest {
    private ActivityController<PianoApp> controller;
    private PianoApp app;

    /** The settings screen's request for a LOCKED instrument, sent as it sends it. */
    @Before
    public void clickLockedInstrument() {
        controller = Robolectric.buildActivity(PianoApp.class).setup();
        app = controller.get();
        // Kept only for its side effect: creating the surface runs the game's create(), so the
        // game exists before the request and the tests can read its settings.
        new Device(app);
        app.request(142, new Params().value("Organ"));
    }

    private Notification postedReminder() {
        // The request must have started RemindService; Robolectric only records started services,
        // so the intent is replayed into a service built and started here.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RemindService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(RemindService.class, start).create().startCommand(0, 1);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(842975);
    }

    @Test
    public void theLockedInstrumentAsksTheQuestion() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.unlock_timer_question_alert),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void theButtonTurnsTheQuestionOffForLater() {
        // Clicking the positive button and idling lets the click handler store the setting.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((PianoGame) Gdx.app.getApplicationListener()).getSettings().isShowUnlockVideoDialog());
        app.request(142, new Params().value("Organ"));
        // The latest dialog is still the first, now dismissed, so not showing means the second
        // request opened no new one.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theReminderReopensTheApp() {
        Notification reminder = postedReminder();
        assertEquals(app.getString(R.string.unlock_timer_notification),
                reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's PendingIntent keeps the intent it wraps, which must target PianoApp.
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(PianoApp.class.getName(), open.getComponent().getClassName());
        // Delivered as a new intent to the running activity, it must log the video_reminder_opened
        // analytics event.
        controller.newIntent(open);
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("video_reminder_opened")));
    }
}
