/*
 * Called by Firebase when the instance-ID token changes; it fetches the new token, logs only that
 * one arrived and not its value, and passes it to sendRegistrationToServer.
 */
package com.lannonia.ledtorche;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public void onTokenRefresh() {
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.getInstance().getToken();
		Log.d("MyFirebaseIIDService", "Refreshed token received");

		sendRegistrationToServer(refreshedToken);
	}

	private void sendRegistrationToServer(String refreshedToken) {
	}
}
