package com.dorletor.extend.umeng;

import android.content.Context;
import android.util.Log;

/**
 * The common part of the stand-ins for the UMeng extension modules (outside services, not rebuilt
 * here), which the agent loads by class name with a (Context) constructor: each logs, under the
 * tag "UMeng", its set-up and the lifecycle calls it gets.
 */
public class UMengModule {
	protected final Context mContext;

	public UMengModule(Context context) {
		mContext = context;
	}

	/**
	 * The module's set-up when the application starts.
	 */
	public static void initSDK(Context context) {
		Log.i("UMeng", "initSDK " + context.getPackageName());
	}

	protected void log(String what) {
		Log.i("UMeng", getClass().getSimpleName() + " " + what);
	}

	public void resume() {
		log("resume");
	}

	public void pause() {
		log("pause");
	}

	public void destroy() {
		log("destroy");
	}
}
