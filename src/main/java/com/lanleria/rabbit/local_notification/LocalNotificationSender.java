/*
 * Schedules and cancels one-shot alarms that later broadcast to LocalNotificationReceiver. Each
 * alarm is keyed by an int pKey used as the PendingIntent request code, so one pKey names one
 * pending alarm. Both methods read UnityPlayer.currentActivity and need it to be set.
 */
package com.lanleria.rabbit.local_notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

/**
 * ローカル通知を送信クラス。
 *
 */
public class LocalNotificationSender {
	private static final String TAG = LocalNotificationSender.class.getSimpleName();

	/**
	 * ローカル通知を予約する。<br>
	 * 予約時にプライマリーキーを指定すると、<br>
	 * 同じプライマリーキーを持つ通知が過去に送信されていた場合、<br>
	 * 通知の内容を新しいものに上書きする。
	 * @param ticker チッカー文字列
	 * @param title 通知のタイトル
	 * @param message 通知のメッセージ文
	 * @param seconds 通知の送信までの秒数
	 * @param pKey 通知のプライマリーキー
	 */
	public static void setLocalNotification(
			String ticker,
			String title,
			String message,
			int seconds,
			int pKey) {
		Log.d(TAG, "Local notification reserved. pKey = " + pKey + " seconds = " + seconds);

		// 必要なオブジェクトを取得
		Activity activity = UnityPlayer.currentActivity;
		Context context = activity.getApplicationContext();
		String packageName = activity.getPackageName();
		// Resolves the drawable named notify to its resource id, which the receiver uses as the
		// small icon; the id is 0 if no such drawable exists.
		int notifyId = context.getResources().getIdentifier("notify", "drawable", packageName);

		// 通知時のインテントを生成
		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		intent.setFlags(0);
		intent.putExtra("TICKER", ticker);
		intent.putExtra("TITLE", title);
		intent.putExtra("MESSAGE", message);
		intent.putExtra("PRIMARY_KEY", pKey);
		intent.putExtra("NOTIFY_ID", notifyId);
		intent.putExtra("PACKAGE_NAME", packageName);

		// 現在から指定秒数後の時刻を取得
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// For example, seconds = 60 sets the trigger one minute from now, while zero or a negative
		// value gives a time already past, which AlarmManager fires at once.
		calendar.add(Calendar.SECOND, seconds);

		// Notification push
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context,
				pKey,
				intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}

	/**
	 * ローカル通知を予約を解除する。
	 * @param pKey 通知のプライマリーキー
	 */
	public static void cancelLocalNotification(int pKey) {
		Log.d(TAG, "Local notification cancelled. pKey = " + pKey);

		// 必要なオブジェクトを取得
		Activity activity = UnityPlayer.currentActivity;
		Context context = activity.getApplicationContext();

		// 通知時のインテントを生成
		Intent intent = new Intent(context, LocalNotificationReceiver.class);
		intent.setFlags(0);

		// Notification push
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context,
				pKey,
				intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Extras are not compared when PendingIntents are matched, so an intent with the same
		// receiver and pKey is enough to find and cancel the alarm set above.
		alarmManager.cancel(pendingIntent);
	}
}
