package com.sysato.game.sdk.service;

/**
 * Posted when another app is in front; removes both the root view and the ball.
 */
class HideWindowTask implements Runnable {  
	final FloatWindowTask task;
	HideWindowTask(final FloatWindowTask task){
		this.task = task;
	}
    public void run() {  
    	task.service.floatHelper.hideRootView(task.service.getApplicationContext());
    	task.service.floatHelper.hideBall(task.service.getApplicationContext());
    }  
}
