/*
 * Posted when the window is already showing; does nothing.
 */
package com.sysato.game.sdk.service;

class NoopTask implements Runnable {
	final FloatWindowTask task;
	NoopTask(final FloatWindowTask task){
		this.task = task;
	}
	public void run() {  
    }  
}
