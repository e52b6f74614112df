package com.appsflyer;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppsFlyer attribution SDK (an ad-attribution service that is not rebuilt
 * here): it keeps the key and logs each tracking call; nothing leaves the device.
 */
public class AppsFlyerLib {
	private static String appsFlyerKey;

	public static void setAppsFlyerKey(String key) {
		appsFlyerKey = key;
	}

	public static void sendTracking(Context context) {
		Log.i("AppsFlyerLib", "tracking " + context.getPackageName() + " with key " + appsFlyerKey);
	}
}
