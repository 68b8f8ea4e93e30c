package com.lanleria.rabbit.local_notification;

import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerProxyActivity;

/**
 * マイアクティビティ。<br>
 * Unityのアクティビティにアプリのアクティビティを挟み込む。
 */
public class MyActivity extends UnityPlayerProxyActivity {
	private static final String TAG = MyActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "MyActivity is created.");

		// Registered after super.onCreate, so this activity's own start and resume are still
		// counted.
		super.onCreate(savedInstanceState);

		// ActivityLifecycleCallbacksを設定
		this.getApplication().registerActivityLifecycleCallbacks(new MyActivityLifeCycleHandler());
	}
}
