package com.bravovio.analytics;

import com.bravovio.util.AppEnvironment;

/**
 * Writes named events into the events table, stamped with the app version and the time in
 * seconds.
 */
class EventLogger {
	static void logEvent(String name) {
		// Bound arguments keep quotes in the name from breaking the statement; created_at counts
		// whole seconds.
		LocalStore.getDbHelper().getWritableDatabase().execSQL(
				"insert into events(name, version, created_at) values (?, ?, ?)",
				new Object[] { name, AppEnvironment.versionName, System.currentTimeMillis() / 1000 });
	}
}
