package com.bravovio.web;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Sends requests on the calling thread, each with the default query in its address.
 */
public class HttpConnectUtils {
	private static final RequestParams defaultQuery = new RequestParams();
	/**
	 * Synchronous client: the handler runs on the calling thread before get or post returns.
	 */
	private static final SyncHttpClient client = new SyncHttpClient();

	/** Adds a parameter sent with every later request; a null value is left out. */
	public static synchronized void addDefaultQuery(String key, String value) {
		if (value != null)
			defaultQuery.put(key, value);
	}

	/**
	 * Synchronized with addDefaultQuery, so the address is never built mid-change.
	 */
	private static synchronized String withDefaultQuery(String url) {
		return AsyncHttpClient.getUrlWithQueryString(true, url, defaultQuery);
	}

	/**
	 * Blocks until the reply is in. Returns its body (empty when it has none), or null when the
	 * call fails or the status is not 2xx.
	 */
	public static byte[] send(HttpRequest request) {
		// An array, since the handler may only capture final locals.
		final byte[][] reply = new byte[1][];
		AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, byte[] body) {
				reply[0] = body == null ? new byte[0] : body;
			}

			@Override
			public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
				reply[0] = null;
			}
		};
		String url = withDefaultQuery(request.url);
		if (!request.post) {
			client.get(url, request.params, handler);
		} else if (request.body != null) {
			// A raw body goes as octet-stream; params are then left out.
			client.post(null, url, new ByteArrayEntity(request.body), "application/octet-stream", handler);
		} else {
			client.post(url, request.params, handler);
		}
		// Already set here, because the client waited for the reply.
		return reply[0];
	}
}
