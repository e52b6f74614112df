package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's AccessToken: the signed-in account's token, id and expiry.
 */
public class AccessToken {
	private static AccessToken current;
	private final String token;
	private final String userId;
	private final Date expires;

	public AccessToken(String token, String userId, Date expires) {
		this.token = token;
		this.userId = userId;
		this.expires = expires;
	}

	public static synchronized AccessToken getCurrentAccessToken() {
		return current;
	}

	/**
	 * Held in memory only; the Facebook SDK also caches and broadcasts it.
	 */
	public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public Date getExpires() {
		return expires;
	}
}
