package com.bravovio.analytics;

import android.content.Context;

import com.bravovio.util.AppEnvironment;

/**
 * The analytics database and the few values kept beside it, both in the SDK's application
 * context (AppEnvironment.init sets it).
 */
class LocalStore {
	private static final String DB_NAME = "analytics.db";
	private static final String PREFS_NAME = "analytics";
	private static DbHelper dbHelper;

	/**
	 * Synchronized so two threads can't each build a helper; the first call needs appContext to be
	 * set already.
	 */
	static synchronized DbHelper getDbHelper() {
		if (dbHelper == null)
			dbHelper = new DbHelper(AppEnvironment.appContext, DB_NAME, null, 2);
		return dbHelper;
	}

	static long getLong(String key, long def) {
		return AppEnvironment.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(key, def);
	}

	static void putLong(String key, long value) {
		// commit writes before returning, so the calling thread waits on the disk.
		AppEnvironment.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(key, value).commit();
	}
}
