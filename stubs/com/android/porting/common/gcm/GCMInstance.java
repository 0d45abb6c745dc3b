/*
 * Stand-in for push (GCM) registration. There is no push service here, so registration is not
 * sent: the calls are only logged.
 */
package com.android.porting.common.gcm;

import android.content.Context;
import android.util.Log;

public class GCMInstance {

	private static final String TAG = "GCMInstance";

	public GCMInstance(Context context, String senderId, Class<?> target) {
	}

	public void registerGCM() {
		Log.d(TAG, "registerGCM: no push service, registration not sent");
	}

	public void onDestory() {
	}
}
