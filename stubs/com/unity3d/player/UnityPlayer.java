// Stand-in for Unity's player, which is a whole engine and not rebuilt here: it holds only what the
// plug-in calls. Not part of the plug-in's jar.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	/** The running game activity, set when it is created. */
	public static Activity currentActivity;
}
