/*
 * Base for pool tasks: run skips a cancelled task, otherwise calls doWork then onSuccess, or
 * onFailure if anything is thrown.
 */
package com.bravovio.task;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Task implements Runnable {
	private static AtomicInteger nextId = new AtomicInteger();
	protected Context context = null;
	/**
	 * Ids come from one shared atomic counter, so each instance gets a distinct id until the
	 * counter wraps.
	 */
	protected final int taskId = nextId.getAndAdd(1);
	private boolean running = false;
	private boolean cancelled = false;
	
	protected abstract void doWork();
	protected void onSuccess() {}
	protected void onFailure() {}
	
	@Override
	public void run() {
		if (!cancelled) {
			try {
				running = true;
				doWork();
				running = false;
				// onSuccess sits inside the try, so if it throws, onFailure runs as well.
				onSuccess();
			} catch (Throwable e) {
				running = false;
				onFailure();
			}
		}
	}
}
