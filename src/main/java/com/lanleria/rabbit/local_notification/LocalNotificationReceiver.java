/*
 * Turns a scheduled broadcast into a status bar notification. It reads the ticker, title, message,
 * key, small icon id and package name that the sender put in the extras, and builds a tap intent
 * aimed at ApplicationLauncher. It uses the app's own icon as the large icon and posts the
 * notification under the key.
 */
package com.lanleria.rabbit.local_notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class LocalNotificationReceiver extends BroadcastReceiver {

	private static final String TAG = LocalNotificationReceiver.class.getSimpleName();

	/** {@inheritDoc} */
	@Override
	public void onReceive(Context context, Intent dIntent) {
		// 引数から各種データを取得
		String ticker = dIntent.getStringExtra("TICKER");
		String title = dIntent.getStringExtra("TITLE");
		String message = dIntent.getStringExtra("MESSAGE");
		// If either extra is missing, the key and the icon id both default to 0.
		int pKey = dIntent.getIntExtra("PRIMARY_KEY", 0);
		int notifyId = dIntent.getIntExtra("NOTIFY_ID", 0);
		String packageName = dIntent.getStringExtra("PACKAGE_NAME");

		Log.d(TAG, "Local notification recieved. pKey = " + pKey + " message = " + message);

		// 通知タップ時のインテントを生成
		Intent mIntent = new Intent(context, ApplicationLauncher.class);
		mIntent.setFlags(0);
		mIntent.putExtra("PACKAGE_NAME", packageName);
		// Request code 0 makes every notification share one PendingIntent, and FLAG_UPDATE_CURRENT
		// overwrites its extras with the latest package name instead of creating a new one.
		PendingIntent pIntent = PendingIntent.getActivity(
				context,
				0,
				mIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// アプリのアイコンを取得
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the application info cannot be found, no notification is posted at all.
			return;
		}
		int appIconResourceId = applicationInfo.icon;
		Bitmap largeIconBitmap = BitmapFactory.decodeResource(context.getResources(), appIconResourceId);

		// ステータスバーの通知を生成
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(pIntent);
		builder.setTicker(ticker);
		builder.setSmallIcon(notifyId); // small icon
		builder.setContentTitle(title); // title
		builder.setContentText(message); // text
		builder.setLargeIcon(largeIconBitmap); // large icon
		builder.setDefaults(Notification.DEFAULT_ALL); // use default light,sound,vibration settings.
		builder.setWhen(System.currentTimeMillis());
		builder.setAutoCancel(true);

		// ステータスバーに通知
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting with a pKey already in use replaces the notification shown under that key
		// instead of adding a second one.
		nm.notify(pKey, builder.build());
	}
}
