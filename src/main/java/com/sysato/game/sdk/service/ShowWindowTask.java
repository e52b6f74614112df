/*
 * Runs on the handler when this app is in front; shows only the icon.
 */
package com.sysato.game.sdk.service;

class ShowWindowTask implements Runnable {
	final FloatWindowTask task;
	ShowWindowTask(final FloatWindowTask task){
		this.task = task;
	}
	public void run() {
		task.service.floatHelper.showIcon(task.service.getApplicationContext());
	}
}
