package com.lanleria.rabbit.local_notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: plays Unity's part (the game activity running, the script's calls), lets Android
 * (Robolectric) deliver the alarm and the tap, and prints what came of them. It asserts nothing.
 * Run it with: mvn -B test -Dtest=LocalNotificationExample
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationExample {
	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<MyActivity> game = Robolectric.buildActivity(MyActivity.class).setup();

		// The game's C# script, through Unity's Java bridge.
		LocalNotificationSender.setLocalNotification("Your stamina is full", "Rabbit", "Come back and play!", 3600, 1);
		LocalNotificationSender.setLocalNotification("Daily bonus", "Rabbit", "Your daily bonus is waiting.", 7200, 2);
		LocalNotificationSender.cancelLocalNotification(2);

		// The alarm service fires the one alarm left.
		AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		shadowOf(alarmManager).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(nm).getNotification(1);
		Bitmap largeIcon = posted.getLargeIcon().getBitmap();
		System.out.println("Posted notification: key 1, ticker \"" + posted.tickerText
				+ "\", title \"" + shadowOf(posted).getContentTitle()
				+ "\", text \"" + shadowOf(posted).getContentText()
				+ "\", small icon " + app.getResources().getResourceEntryName(posted.icon)
				+ ", large icon " + largeIcon.getWidth() + "x" + largeIcon.getHeight()
				+ "; notifications shown: " + shadowOf(nm).size());

		// The player sends the game to the background, then taps the notification.
		game.pause().stop();
		posted.contentIntent.send();
		Intent tap = shadowOf(app).getNextStartedActivity();
		System.out.println("Tap opens: " + tap.getComponent().getClassName());
		ApplicationLauncher launcher = Robolectric.buildActivity(ApplicationLauncher.class, tap).create().get();
		Intent started = shadowOf(app).getNextStartedActivity();
		System.out.println("ApplicationLauncher started: " + started.getComponent().getClassName()
				+ " (flags " + started.getFlags() + "); launcher finishing: " + launcher.isFinishing());
	}
}
