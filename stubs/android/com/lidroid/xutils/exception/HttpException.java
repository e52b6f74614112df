package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' HttpException (com.lidroid.xutils, not served by any registry): a failed
 * request and its HTTP status.
 */
public class HttpException extends Exception {

	public HttpException(int exceptionCode, Throwable cause) {
		super("HTTP " + exceptionCode, cause);
	}
}
