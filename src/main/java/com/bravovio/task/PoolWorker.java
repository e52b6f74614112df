/*
 * Drains a TaskPool, running tasks until takeTask returns null, which also releases this worker's
 * slot.
 */
package com.bravovio.task;

class PoolWorker implements Runnable {
	private TaskPool pool;
	
	public PoolWorker(TaskPool pool) {
		this.pool = pool;
	}
	
	@Override
	public void run() {
		if (pool != null) {
			while (true) {
				Runnable task = pool.takeTask();
				if (task == null) {
					break;
				}
				task.run();
			}
		}
	}

}
