package com.sysato.game.sdk.resource;

/**
 * Failures reach the game's listeners as ERROR_CODE_KEY + "=" + code, e.g. "error_code=1001".
 */
public class ErrorCodes {
	/**
	 * This is the key only. Callers append the code, such as 1001 or 1002.
	 */
	public static final String ERROR_CODE_KEY = "error_code";
}
