/*
 * Background service that, every 500 ms, runs FloatWindowTask on a Timer thread to show or hide
 * the floating window depending on whether this app's activity is in front. The timer starts on
 * the first start command and stops in onDestroy or when the task calls stopTimer.
 */
package com.sysato.game.sdk.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;
import java.util.Timer;

public class FloatWindowService extends Service {
	private Timer timer;
	com.sysato.game.sdk.floatwindow.FloatWindowManager floatHelper;
    /**
     * Created with the service, on the main thread, so posted runnables run there.
     */
    Handler handler = new Handler();
    /**
     * When false, isTopActivityOwnPackage always returns false, so a showing window gets hidden.
     */
    public static boolean enabled = true;
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (timer == null) {
			timer = new Timer();
			// No initial delay, then a fixed rate of 500 ms. A second start command adds no timer
			// while one exists.
			timer.scheduleAtFixedRate(new FloatWindowTask(this), 0, 500);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopTimer();
	}
	
	final void stopTimer(){
		if (timer != null) {
			timer.cancel();
			// Clearing the field lets a later onStartCommand create a new timer.
			timer = null;
		}
	}
	
	public static List<RunningTaskInfo> getRunningTasks(Context context) {
		return getRunningTasks(context, 100);
	}

	public static List<RunningTaskInfo> getRunningTasks(Context context, int maxNum) {
		if (null != context) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			return am.getRunningTasks(maxNum);
		}
		return null;
	}
	public static boolean isTopActivityOwnPackage(Context context) {
		if (null != context) {
			String curPkg = context.getPackageName();
			List<RunningTaskInfo> tasks = getRunningTasks(context);
			// Index 0 is the most recently active task.
			RunningTaskInfo topTask = tasks.get(0); // 栈顶任务
			if(enabled)
				return curPkg.equalsIgnoreCase(topTask.topActivity.getPackageName());
			else
				return false;
		}
		return false;
	}
}
