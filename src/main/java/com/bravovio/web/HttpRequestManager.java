package com.bravovio.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.bravovio.util.PreferenceUtils;
import com.bravovio.web.annotations.LocalCache;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests off the main thread, parses the JSON replies into the given class and hands
 * them to the callback on the main thread. Replies of a class marked @LocalCache are kept in
 * the preferences file "http_cache" and served from there until refresh_time has passed.
 */
public class HttpRequestManager {
	private static final String CACHE_PREFS = "http_cache";
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void sendRequest(final HttpRequest request, final Class<?> resultType,
			final ResponseCallback callback, final int code, final Bundle extra) {
		// Checked on the caller's thread; a fresh cached reply skips the network entirely.
		final Object cached = resultType == null ? null : getCachedResult(resultType);
		if (cached != null) {
			// Posted to the main thread, so even a cached reply arrives after this method returns.
			deliver(callback, code, extra, cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				byte[] body = HttpConnectUtils.send(request);
				Object result = null;
				// Without a resultType the reply is not parsed and the callback gets null.
				if (body != null && resultType != null) {
					String json = new String(body, StandardCharsets.UTF_8);
					try {
						result = JSON.parseObject(json, resultType);
					} catch (RuntimeException e) {
						// Unparsable JSON counts as no reply.
						result = null;
					}
					// Only a reply that parsed is cached, with its save time in milliseconds.
					if (result != null && resultType.isAnnotationPresent(LocalCache.class)) {
						PreferenceUtils.putStringToPrefs(CACHE_PREFS, resultType.getName(), json);
						PreferenceUtils.putStringToPrefs(CACHE_PREFS, resultType.getName() + "_time",
								Long.toString(System.currentTimeMillis()));
					}
				}
				deliver(callback, code, extra, result);
			}
		});
	}

	private static void deliver(final ResponseCallback callback, final int code, final Bundle extra,
			final Object result) {
		// Without a callback the result is dropped.
		if (callback == null)
			return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(code, extra, result);
			}
		});
	}

	/**
	 * The kept reply of a @LocalCache class while it is younger than its refresh_time, else null.
	 */
	public static Object getCachedResult(Class<?> resultType) {
		LocalCache cache = resultType.getAnnotation(LocalCache.class);
		if (cache == null)
			return null;
		String time = PreferenceUtils.getStringFromPrefs(CACHE_PREFS, resultType.getName() + "_time", null);
		// refresh_time is in seconds: 3600 keeps a reply for 3,600,000 ms, and at exactly that age
		// it counts as stale.
		if (time == null || System.currentTimeMillis() - Long.parseLong(time) >= cache.refresh_time() * 1000L)
			return null;
		String json = PreferenceUtils.getStringFromPrefs(CACHE_PREFS, resultType.getName(), null);
		// Parsed again on each call, so every caller gets its own object.
		return json == null ? null : JSON.parseObject(json, resultType);
	}
}
