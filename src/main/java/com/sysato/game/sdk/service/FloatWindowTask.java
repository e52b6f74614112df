/*
 * Runs on the timer thread, gets the window manager on first use, and compares "this app is in
 * front" with "window is showing". It posts a show runnable or a hide runnable to the service
 * handler. When the app is in front and the window is shown, an empty stored user token stops the
 * timer and hides the window.
 */
package com.sysato.game.sdk.service;

import android.text.TextUtils;

import com.bravovio.util.PreferenceUtils;

import java.util.TimerTask;

/**
 * 定时器工作
 */
class FloatWindowTask extends TimerTask {
	final FloatWindowService service;

	FloatWindowTask(FloatWindowService service) {
		super();
		this.service = service;
	}

	public void run() {
		if (service.floatHelper == null) {
			service.floatHelper = com.sysato.game.sdk.floatwindow.FloatWindowManager.getInstance(service.getApplication());
		}
		if (FloatWindowService.isTopActivityOwnPackage(service.getApplicationContext()) && !service.floatHelper.isShowing()) {
			service.handler.post(new ShowWindowTask(this));
		} else if (!FloatWindowService.isTopActivityOwnPackage(service.getApplicationContext()) && service.floatHelper.isShowing()) {
			service.handler.post(new HideWindowTask(this));
		} else if (FloatWindowService.isTopActivityOwnPackage(service.getApplicationContext()) && service.floatHelper.isShowing()) {
			service.handler.post(new NoopTask(this));
			if(TextUtils.isEmpty(PreferenceUtils.getString(service.getApplicationContext(), "user_token", null))){
				// The timer stops before the hide is posted, so no later check can show the window
				// again until the service is started again.
				service.stopTimer();
				service.handler.post(new LogoutTask(this));
			}
		}
	}
	
}
