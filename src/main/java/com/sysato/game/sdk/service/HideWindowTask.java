package com.sysato.game.sdk.service;

/**
 * Posted when another app is in front; removes both the icon and the menu.
 */
class HideWindowTask implements Runnable {  
	final FloatWindowTask task;
	HideWindowTask(final FloatWindowTask task){
		this.task = task;
	}
    public void run() {  
    	task.service.floatHelper.hideIcon(task.service.getApplicationContext());
    	task.service.floatHelper.hideMenu(task.service.getApplicationContext());
    }  
}
