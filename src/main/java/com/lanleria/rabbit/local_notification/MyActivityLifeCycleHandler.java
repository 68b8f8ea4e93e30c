/*
 * Counts activity start, stop, resume and pause callbacks in static counters that every instance
 * shares. It reports the app as visible or in the foreground by comparing those counters.
 */
package com.lanleria.rabbit.local_notification;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

public class MyActivityLifeCycleHandler implements Application.ActivityLifecycleCallbacks {

	private static final String TAG = LocalNotificationSender.class.getSimpleName();

	private static int resumed;
	private static int paused;
	private static int started;
	private static int stopped;

	public static boolean isApplicationVisible() {
		// Visible while starts outnumber stops; for example, 1 start and 0 stops gives true.
		return started > stopped;
	}

	public static boolean isApplicationInForeground() {
		Log.d(TAG, String.valueOf(resumed));
		Log.d(TAG, String.valueOf(paused));
		// True while resumes outnumber pauses. For example, resume, pause, resume gives 2 > 1,
		// which is true, and one more pause gives 2 > 2, which is false.
		return resumed > paused;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		++resumed;

		Log.d(TAG, "Activity is resumed.");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		++paused;

		Log.d(TAG, "Activity is paused.");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		++started;

		Log.d(TAG, "Activity is started.");
	}

	@Override
	public void onActivityStopped(Activity activity) {
		++stopped;

		Log.d(TAG, "Activity is stopped.");
	}
}
