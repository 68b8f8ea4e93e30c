// Stand-in for Unity's player activity, which a game's main activity extends: as Unity's player does,
// it makes itself UnityPlayer.currentActivity when created. Not part of the plug-in's jar.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerProxyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
