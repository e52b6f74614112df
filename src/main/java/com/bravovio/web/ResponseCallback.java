package com.bravovio.web;

import android.os.Bundle;

/**
 * Hears the outcome of a request sent through HttpRequestManager, on the main thread.
 */
public interface ResponseCallback {
	/**
	 * @param code   the number given to sendRequest with the request
	 * @param extra  the Bundle given to sendRequest with the request
	 * @param result the parsed reply, or null when the call or the parse failed
	 */
	void onResponse(int code, Bundle extra, Object result);
}
