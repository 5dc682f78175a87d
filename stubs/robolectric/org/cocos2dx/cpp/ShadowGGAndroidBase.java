// Stand-in for the game's native library libcocos2dcpp, which is not rebuilt: a Robolectric shadow
// of GGAndroidBase that writes each event for the game to android.util.Log with the tag cocos2dcpp.
package org.cocos2dx.cpp;

import android.util.Log;

import com.mibenix.popstar.GGAndroidBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(GGAndroidBase.class)
public class ShadowGGAndroidBase extends ShadowActivity {

	@Implementation
	public static void GGCppInbox(String cmd, String arg1, String arg2) {
		Log.i("cocos2dcpp", "GGCppInbox " + cmd + "|" + arg1 + "|" + arg2);
	}

	@Implementation
	public static void GGCppRTMSG(String mesages, String senderID) {
		Log.i("cocos2dcpp", "GGCppRTMSG " + mesages + "|" + senderID);
	}
}
