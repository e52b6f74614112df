/*
 * Runs on the service handler after the token check, hiding both the icon and the menu.
 */
package com.sysato.game.sdk.service;

class LogoutTask implements Runnable {
	final FloatWindowTask task;
	LogoutTask(final FloatWindowTask task){
		this.task = task;
	}
	public void run() {  
		task.service.floatHelper.hideIcon(task.service.getApplicationContext());
		task.service.floatHelper.hideMenu(task.service.getApplicationContext());
    }  
}
