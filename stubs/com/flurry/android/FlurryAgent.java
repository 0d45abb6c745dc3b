/*
 * Stand-in for the Flurry analytics agent. The service can't be had here (the registry only
 * serves a much later API), so nothing is sent: each call is only logged at debug level.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession (not sent)");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession (not sent)");
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.d(TAG, "logEvent (not sent): " + eventId + " " + parameters);
	}
}
