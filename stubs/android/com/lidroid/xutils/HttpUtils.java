package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.File;

/**
 * Stand-in for xUtils' HttpUtils (com.lidroid.xutils, not served by any registry): the file
 * download the agent uses, handed on to loopj's AsyncHttpClient, which really downloads.
 */
public class HttpUtils {
	private final AsyncHttpClient client = new AsyncHttpClient();

	public HttpUtils configUserAgent(String userAgent) {
		client.setUserAgent(userAgent);
		return this;
	}

	/**
	 * Downloads url into the file target (its folders are made) and tells the callback.
	 */
	public void download(String url, String target, final RequestCallBack<File> callBack) {
		File file = new File(target);
		file.getParentFile().mkdirs();
		client.get(url, new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File response) {
				callBack.onSuccess(new ResponseInfo<File>(response));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File response) {
				callBack.onFailure(new HttpException(statusCode, throwable), String.valueOf(throwable));
			}
		});
	}
}
