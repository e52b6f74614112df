/*
 * Maps string keys to TaskPools created on demand with the default limit of two, and runs the
 * workers of every pool on one shared cached thread pool. setPoolSize changes the limit of an
 * existing pool or creates one with the given limit.
 */
package com.bravovio.task;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PoolRegistry {
	private static HashMap<String, TaskPool> pools = new HashMap<String, TaskPool>();
	
	private static synchronized TaskPool getPool(String key) {
		TaskPool pool = pools.get(key);
		if (pool == null)
		{
			pool = new TaskPool();
			pools.put(key, pool);
		}
		return pool;
	}
	
	public static synchronized void setPoolSize(String key, int nsize) {
		TaskPool pool = pools.get(key);
		if (pool != null) {
			pool.setMaxSize(nsize);
		} else {
			pools.put(key, new TaskPool(nsize));
		}
	}
	
	/**
	 * Cached threads grow with demand, so each pool's maxSize is what bounds its concurrency.
	 */
	static ExecutorService executor = Executors.newCachedThreadPool();
	
	public static void addTask(String key, Task task) {
		getPool(key).addTask(task);
	}
}
