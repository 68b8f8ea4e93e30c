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
	/** One handler for the application, so a re-created activity does not register another. */
	private static final MyActivityLifeCycleHandler LIFE_CYCLE_HANDLER = new MyActivityLifeCycleHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "MyActivity is created.");

		// Registered after super.onCreate, so this activity's own start and resume are still
		// counted.
		super.onCreate(savedInstanceState);

		// ActivityLifecycleCallbacksを設定
		this.getApplication().unregisterActivityLifecycleCallbacks(LIFE_CYCLE_HANDLER);
		this.getApplication().registerActivityLifecycleCallbacks(LIFE_CYCLE_HANDLER);
	}
}
