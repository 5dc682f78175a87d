// Stand-in for the cocos2d-x engine's helper (org.cocos2dx.lib); the engine is not rebuilt.
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {

	private static String sWritablePath;

	public static void init(Context context) {
		sWritablePath = context.getFilesDir().getAbsolutePath();
	}

	/** The app's files directory, where the game writes its files. */
	public static String getCocos2dxWritablePath() {
		return sWritablePath;
	}
}
