/*
 * Trampoline activity opened by a notification tap. If the app already shows an activity in the
 * foreground, it simply closes; otherwise it starts the package named in the PACKAGE_NAME extra
 * through that package's launch intent, then closes.
 */
package com.lanleria.rabbit.local_notification;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class ApplicationLauncher extends Activity {
	private static final String TAG = ApplicationLauncher.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// アプリが前面に表示されている場合
		if (MyActivityLifeCycleHandler.isApplicationInForeground()) {
			Log.d(TAG, "Not Launch application.");
			finish();
		}
		// アプリが前面に存在しない場合
		else {
			Log.d(TAG, "Launch application.");

			// 引数からパッケージ名を取得
			Intent dIntent = getIntent();
			String packageName = dIntent.getStringExtra("PACKAGE_NAME");

			// アプリのインテントを取得
			PackageManager packageManager = getPackageManager();
			Intent mIntent = packageManager.getLaunchIntentForPackage(packageName);
			mIntent.setFlags(0);

			// アプリを起動
			try {
				startActivity(mIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			} finally {
				finish();
			}
		}
	}
}
