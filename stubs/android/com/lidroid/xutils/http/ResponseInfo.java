package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils' ResponseInfo (com.lidroid.xutils, not served by any registry): the result
 * of a request.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
