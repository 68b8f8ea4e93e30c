/*
 * Tests the local-notification plug-in under Robolectric by playing the game script's calls to
 * LocalNotificationSender and then inspecting the shadowed alarm and notification services.
 * Scheduling is checked through the broadcast intent saved in each alarm's PendingIntent, and
 * delivery is simulated by sending that PendingIntent and idling the main looper so the receiver
 * posts the notification. Tap handling replays the notification's contentIntent and builds
 * ApplicationLauncher from the captured intent. Every test starts with the game activity resumed
 * and closes it afterwards.
 */
package com.lanleria.rabbit.local_notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanleria.rabbit.keystore_validator.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	private Application app;
	private ActivityController<MyActivity> game;
	private ShadowAlarmManager alarms;
	private NotificationManager notifications;

	@Before
	public void startGame() {
		app = RuntimeEnvironment.getApplication();
		// setup() takes the activity through create, start and resume, so each test begins with
		// the game in front; the tap and lifecycle tests rely on that starting state.
		game = Robolectric.buildActivity(MyActivity.class).setup();
		// The shadow exposes pending alarms directly, so tests read and fire them without waiting
		// for real time to pass.
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@After
	public void closeGame() {
		// The lifecycle counters are static: leave every counted start and resume balanced.
		game.close();
	}

	/** Delivers the only alarm left as the alarm service would and returns what was posted. */
	private Notification deliverAlarm(int pKey) throws Exception {
		// Requiring exactly one pending alarm makes getNextScheduledAlarm pick the one just set; a
		// leftover alarm from an earlier call would make the delivered notification ambiguous.
		assertEquals(1, alarms.getScheduledAlarms().size());
		alarms.getNextScheduledAlarm().operation.send();
		// Sending the PendingIntent only queues the broadcast; idling the main looper runs the
		// receiver, and without it getNotification would find nothing under the key.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(notifications).getNotification(pKey);
	}

	@Test
	public void reserveSetsOneWakeUpAlarmPerKey() {
		// The time is taken before scheduling so the trigger can be checked against now plus 3600
		// s, that is 3,600,000 ms, within a 5 s tolerance.
		long now = System.currentTimeMillis();
		LocalNotificationSender.setLocalNotification("tick", "title", "old", 60, 7);
		// Reusing key 7 replaces the first request: one alarm stays, carrying message "new" and
		// the 3600 s delay rather than 60 s.
		LocalNotificationSender.setLocalNotification("tick", "title", "new", 3600, 7);

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		ScheduledAlarm alarm = scheduled.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(Math.abs(alarm.triggerAtTime - (now + 3600 * 1000L)) < 5000);
		Intent broadcast = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(LocalNotificationReceiver.class.getName(), broadcast.getComponent().getClassName());
		assertEquals("tick", broadcast.getStringExtra("TICKER"));
		assertEquals("title", broadcast.getStringExtra("TITLE"));
		assertEquals("new", broadcast.getStringExtra("MESSAGE"));
		assertEquals(7, broadcast.getIntExtra("PRIMARY_KEY", 0));
		assertEquals(R.drawable.notify, broadcast.getIntExtra("NOTIFY_ID", 0));
		assertEquals(app.getPackageName(), broadcast.getStringExtra("PACKAGE_NAME"));
	}

	@Test
	public void cancelRemovesOnlyThatKeysAlarm() {
		LocalNotificationSender.setLocalNotification("tick", "first", "one", 60, 1);
		LocalNotificationSender.setLocalNotification("tick", "second", "two", 60, 2);
		// Cancelling key 1 must leave key 2's alarm untouched, which the saved PRIMARY_KEY extra
		// confirms.
		LocalNotificationSender.cancelLocalNotification(1);

		List<ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		assertEquals(2, shadowOf(scheduled.get(0).operation).getSavedIntent().getIntExtra("PRIMARY_KEY", 0));
	}

	@Test
	public void alarmPostsNotificationUnderItsKey() throws Exception {
		LocalNotificationSender.setLocalNotification("tick", "title", "text", 60, 5);
		Notification posted = deliverAlarm(5);
		assertNotNull(posted);
		assertEquals("tick", posted.tickerText.toString());
		assertEquals("title", shadowOf(posted).getContentTitle().toString());
		assertEquals("text", shadowOf(posted).getContentText().toString());
		assertEquals(R.drawable.notify, posted.icon);
		assertNotNull(posted.getLargeIcon());
		assertTrue((posted.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// Posting again under key 5 replaces the shown notification, so the count stays 1; key 6
		// then adds a second.
		LocalNotificationSender.setLocalNotification("tick", "title", "later", 60, 5);
		assertEquals("later", shadowOf(deliverAlarm(5)).getContentText().toString());
		assertEquals(1, shadowOf(notifications).size());
		LocalNotificationSender.setLocalNotification("tick", "title", "other", 60, 6);
		deliverAlarm(6);
		assertEquals(2, shadowOf(notifications).size());
	}

	@Test
	public void tapOpensGameOnlyWhenItIsNotInFront() throws Exception {
		LocalNotificationSender.setLocalNotification("tick", "title", "text", 60, 3);
		Notification posted = deliverAlarm(3);

		// On this first tap the game is still resumed, so the launcher must finish without
		// starting any activity.
		posted.contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		assertEquals(ApplicationLauncher.class.getName(), tap.getComponent().getClassName());
		ApplicationLauncher launcher = Robolectric.buildActivity(ApplicationLauncher.class, tap).create().get();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(launcher.isFinishing());

		// Once paused and stopped, the same tap makes the launcher start MyActivity with no intent
		// flags.
		game.pause().stop();
		launcher = Robolectric.buildActivity(ApplicationLauncher.class, tap).create().get();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MyActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getFlags());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void handlerTracksForegroundAndVisibility() {
		// After setup both checks hold; pausing clears only foreground, and stopping then clears
		// visibility too.
		assertTrue(MyActivityLifeCycleHandler.isApplicationInForeground());
		assertTrue(MyActivityLifeCycleHandler.isApplicationVisible());
		game.pause();
		assertFalse(MyActivityLifeCycleHandler.isApplicationInForeground());
		assertTrue(MyActivityLifeCycleHandler.isApplicationVisible());
		game.stop();
		assertFalse(MyActivityLifeCycleHandler.isApplicationInForeground());
		assertFalse(MyActivityLifeCycleHandler.isApplicationVisible());
	}
}
