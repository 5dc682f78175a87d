// Stand-in for Google Play services' client and sign-in service, which are not rebuilt. It keeps
// the device's signed-in player id and answers connect() later on the main thread, as the
// service does: connected with a signed-in player, else a failure that offers the account chooser.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private static String sSignedInPlayer;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ConnectionCallbacks mCallbacks;
	private OnConnectionFailedListener mFailedListener;
	private boolean mConnected;

	/** The player the user picks in the account chooser; null signs the device out. */
	public static void setSignedInPlayer(String playerId) {
		sSignedInPlayer = playerId;
	}

	public static String getSignedInPlayer() {
		return sSignedInPlayer;
	}

	public void connect() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (sSignedInPlayer != null) {
					mConnected = true;
					mCallbacks.onConnected(null);
				} else {
					mFailedListener.onConnectionFailed(new ConnectionResult(AccountManager.newChooseAccountIntent(
							null, null, new String[] {"com.google"}, null, null, null, null)));
				}
			}
		});
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public static class Builder {
		private final GoogleApiClient mClient = new GoogleApiClient();

		public Builder(Context context) {
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mClient.mFailedListener = listener;
			return this;
		}

		public Builder addApi(String api) {
			return this;
		}

		public Builder addScope(String scope) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}
}
