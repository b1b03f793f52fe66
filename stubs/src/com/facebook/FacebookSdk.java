/*
 * Stand-in for com.facebook.FacebookSdk (Facebook SDK, not served). Plain no-op.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private FacebookSdk() {
	}

	public static synchronized void sdkInitialize(Context applicationContext) {
	}
}
