package com.bravovio.web;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * One request: its address, method and parameters. On a GET the parameters go into the query;
 * on a POST they are the form fields (multipart once a file is added), unless a raw body is set.
 * Null values are left out.
 */
public class HttpRequest {
	final String url;
	final boolean post;
	/**
	 * Filled by addQuery and addMultiPart; unused on a POST once a body is set.
	 */
	final RequestParams params = new RequestParams();
	byte[] body;

	private HttpRequest(String url, boolean post) {
		this.url = url;
		this.post = post;
	}

	public static HttpRequest get(String url) {
		return new HttpRequest(url, false);
	}

	public static HttpRequest post(String url) {
		return new HttpRequest(url, true);
	}

	public void addQuery(String key, String value) {
		if (value != null)
			params.put(key, value);
	}

	/**
	 * Numbers have no null case, so they are always added.
	 */
	public void addQuery(String key, int value) {
		params.put(key, value);
	}

	public void addQuery(String key, long value) {
		params.put(key, value);
	}

	/**
	 * Plain fields share addQuery's storage and null rule.
	 */
	public void addMultiPart(String key, String value) {
		addQuery(key, value);
	}

	/**
	 * A missing file leaves the part out, and the server then answers without it.
	 */
	public void addMultiPart(String key, File file, String contentType) {
		try {
			// Only a file that exists can go in; a missing one is skipped silently.
			params.put(key, file, contentType);
		} catch (FileNotFoundException ignored) {
		}
	}

	public void setBody(byte[] body) {
		this.body = body;
	}
}
