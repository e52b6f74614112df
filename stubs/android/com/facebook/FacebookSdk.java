package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk (Facebook sign-in and sharing are an outside
 * service that is not rebuilt here): it only keeps the application context.
 */
public class FacebookSdk {
	private static Context applicationContext;

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context.getApplicationContext();
	}
}
