package com.yw.jjdz.service;

import static com.yw.jjdz.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.yw.jjdz.util.AppSettings;
import com.yw.jjdz2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class AlertTest {
	@Test
	public void aNewAlarmPostsAVibratingNotification() {
		standin.TrackerServer.ensureRunning();
		AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
		settings.setUserId(1);
		// Both switched on, so the notification should carry the default vibration and the sound
		// resource.
		settings.setAlarmVibrate(true);
		settings.setAlarmVoice(true);
		ServiceController<Alert> service = Robolectric.buildService(Alert.class).create();
		// the stand-in adds no alarms while running: the service last saw alarm 39 of the seeded 40
		service.get().warnId = 39;
		service.startCommand(0, 1);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The poll finishes asynchronously, so the test waits for the notification to appear.
		waitFor(() -> shadowOf(nm).size() > 0);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Demo Car: offline", n.extras.getString(Notification.EXTRA_TITLE));
		// Masks out the other default flags so only vibration is checked.
		assertEquals(Notification.DEFAULT_VIBRATE, n.defaults & Notification.DEFAULT_VIBRATE);
		assertEquals(Uri.parse("android.resource://com.yw.jjdz2/" + R.raw.cmwgh), n.sound);
		assertNotNull(shadowOf(n.contentIntent).getSavedIntent().getComponent());
		AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
		// Exactly one scheduled alarm while the service lives, none once it is destroyed.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		service.destroy();
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}
}
