/*
 * Stand-in for com.facebook.appevents.AppEventsLogger (Facebook SDK, not served). Plain no-op.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
	private AppEventsLogger() {
	}

	public static void activateApp(Context context, String applicationId) {
	}
}
