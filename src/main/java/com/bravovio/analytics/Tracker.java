/*
 * Static entry points for activity tracking, built around one lazily created Tracker.
 * onActivityStart must run first: the first call creates the instance, may install CrashReporter,
 * sends AppsFlyer tracking when enabled, and starts an upload. Later calls start an upload only
 * when one is due, and every call then records the activity and its start time. onActivityStop
 * writes an activities row, in seconds, only for the activity last started, while events go
 * straight to EventLogger.
 */
package com.bravovio.analytics;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.util.AppInfo;

public class Tracker {
	/**
	 * Starts false and is never set in this class, so initialize skips installing the handler.
	 */
	private static boolean crashReportingEnabled = false;
	
	public Application application;
	private Activity currentActivity;
	private long startTime;

	private static Tracker instance;

	private Tracker() {

	}

	public static Tracker getInstance() {
		if (instance == null) {
			// Reached when onActivityStop runs before any onActivityStart.
			throw new RuntimeException("getInstance not inited by activity");
		}
		return instance;
	}

	public static void onActivityStart(Activity activity) {
		Tracker.initialize(activity).recordActivityStart(activity);
	}
	
	public static void trackEvent(String event) {
		EventLogger.logEvent(event);
	}
	
	private void startUpload() {
		new UploadThread(this).start();
	}

	public static void onActivityStop(Activity activity) {
		Tracker.getInstance().saveActivity(activity);
	}

	private void saveActivity(Activity activity) {
		// A stop for any activity other than the last started one is ignored, so overlapping
		// transitions record only the newest activity.
		if (activity == currentActivity) {
			String name = activity.getClass().getSimpleName();
			DbHelper db = LocalStore.getDbHelper();
			SQLiteDatabase dbase = db.getWritableDatabase();

			long endTime = System.currentTimeMillis();
			// Both times are divided down to whole seconds before storing.
			dbase.execSQL("insert into activities (activity, start_at, end_at) values(?, ?, ?)",
					new Object[] { name, startTime / 1000, endTime / 1000 });
		}
	}

	private void recordActivityStart(Activity activity) {
		application = activity.getApplication();

		currentActivity = activity;
		startTime = System.currentTimeMillis();
	}

	private static Tracker initialize(Activity activity) {
		Tracker trk;
		if (instance == null) {
			if (crashReportingEnabled) {
				Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
			}
			instance = new Tracker();
			trk = instance;
			trk.application = activity.getApplication();
			trk.initAppsFlyer(activity);
		} else {
			trk = instance;
			long lastTime = LocalStore.getLong("last_upload_time", 0L);
			// upload again when the last upload is older than 100 minutes
			if (lastTime == 0 || (System.currentTimeMillis() - lastTime > 100 * 60 * 1000)) {
				trk.startUpload();
			}
		}
		return trk;
	}
	
	private void initAppsFlyer(Activity activity) {
		if (ResourceUtil.isAppsFlyerEnabled(activity)) {
			String devKey = AppInfo.getAppsFlyerKey(application);
			if (!TextUtils.isEmpty(devKey)) {
				AppsFlyerLib.setAppsFlyerKey(devKey);
	
				AppsFlyerLib.sendTracking(application);
			}
		}
		// Runs on first initialization whether or not AppsFlyer is enabled or the key is empty.
		startUpload();
	}
}
