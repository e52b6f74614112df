/*
 * LIFO queue of tasks that caps concurrent PoolWorkers at maxSize, where a negative maxSize means
 * unlimited.
 */
package com.bravovio.task;

import java.util.LinkedList;

class TaskPool extends LinkedList<Task> {
	private int maxSize;
	private int activeCount;
	
	public TaskPool() {
		maxSize = 2;
		activeCount = 0;
	}

	public TaskPool(int nsize) {
		maxSize = nsize;
		activeCount = 0;
	}
	
	public synchronized Task takeTask() {
		Task task = this.poll();
		if (task == null) {
			// An empty poll ends the calling worker, so its slot is released under the same lock
			// and activeCount tracks live workers.
			--activeCount;
		}
		return task;
	}
	
	public synchronized void setMaxSize(int nsize) {
		maxSize = nsize;
		int n = size();
		// Raising the limit starts one worker per queued task up to the new limit; lowering it
		// stops no running worker.
		while (n > 0 && (maxSize < 0 || activeCount < maxSize)) {
			--n;
			++activeCount;
			PoolRegistry.executor.execute(new PoolWorker(this));
		}
	}
	
	public synchronized void addTask(Task task) {
		if (task != null) {
			// addFirst makes the newest task run next.
			addFirst(task);
			if (maxSize < 0 || activeCount < maxSize) {
				++activeCount;
				PoolRegistry.executor.execute(new PoolWorker(this));
			}
		}
	}
}
