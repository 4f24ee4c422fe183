// Stand-in for the Flurry analytics service (FlurryAgent), which is not available here. It sends
// nothing and keeps nothing; it only lets the app's calls run.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

	private FlurryAgent() {
	}

	public static void onStartSession(final Context context, final String apiKey) {
	}

	public static void onEndSession(final Context context) {
	}

	public static void logEvent(final String eventId, final Map<String, String> parameters, final boolean timed) {
	}

}
