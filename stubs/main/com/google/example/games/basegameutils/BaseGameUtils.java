// Replacement for the BaseGameUtils helper library, written from GGAndroidBase's calls: it shows
// dialogs and starts the resolution of a failed sign-in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class BaseGameUtils {

	public static void makeSimpleDialog(Activity activity, String text) {
		makeSimpleDialog(activity, null, text);
	}

	public static void makeSimpleDialog(Activity activity, String title, String text) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public static void showActivityResultError(Activity activity, int requestCode, int actResp, int errorDescription) {
		makeSimpleDialog(activity, activity.getString(errorDescription));
	}

	/**
	 * Starts the result's resolution for requestCode and returns true when it has one. If starting
	 * it fails, connects again and returns false; without a resolution, shows the fallback message.
	 */
	public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
			ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (ActivityNotFoundException e) {
				client.connect();
				return false;
			}
		}
		makeSimpleDialog(activity, fallbackErrorMessage);
		return false;
	}
}
