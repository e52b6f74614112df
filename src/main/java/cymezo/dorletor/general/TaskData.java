package cymezo.dorletor.general;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cymezo.dorletor.apk.ApkHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One task of the server (a start ad, the guide's apps, the exit ad): its whole reply, whose
 * "data" holds imageUrl, url, isDownload, duration, showType, projectKey and the monitor urls,
 * and the image that load fetched.
 */
public class TaskData {

	public String pkgName;
	private JSONObject _json;
	private Bitmap _bitmap;

	public TaskData(JSONObject reply) {
		_json = reply;
	}

	/**
	 * The reply's "data", or null.
	 */
	public JSONObject getData() {
		return _json == null ? null : _json.optJSONObject("data");
	}

	public String getJSONString() {
		return _json == null ? null : _json.toString();
	}

	/**
	 * The reply's "data"; a reply without it has none of its fields.
	 */
	private JSONObject data() throws JSONException {
		// Every getter below goes through this, so a reply without "data" throws, while isDownload
		// and monitor fall back quietly.
		if (getData() == null) {
			throw new JSONException("no data");
		}
		return getData();
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}

	/**
	 * Fetches the api's reply, then its image if it has one.
	 */
	public void load(String apiName, final TaskDataCallBack callBack) {
		final AsyncHttpClient client = new AsyncHttpClient();
		// A url of "error" means the setup lacks what the request needs; onError is called and
		// nothing is fetched.
		String url = API.getClientURL(client, apiName);
		if (url.equals("error")) {
			callBack.onError(this, "AndroidManfest配置信息不完整");
			return;
		}
		client.get(url, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				callBack.onError(TaskData.this, "请求失败：" + statusCode);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				callBack.onError(TaskData.this, "请求失败：" + statusCode);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// onComplete runs before the image is requested, so getBitmap is still null there.
				// onImageComplete follows only when an imageUrl exists and loads.
				_json = response;
				callBack.onComplete(TaskData.this);
				JSONObject data = getData();
				// A reply without imageUrl never gets onImageComplete.
				if (data != null && data.has("imageUrl")) {
					client.get(data.optString("imageUrl"), new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
							// decodeByteArray gives null for bytes it can't decode, and
							// onImageComplete still runs then.
							_bitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
							callBack.onImageComplete(TaskData.this);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
							// This can come after onComplete, so one load may report both.
							callBack.onError(TaskData.this, "图片加载失败：" + statusCode);
						}
					});
				}
			}
		});
	}

	public int getType() throws JSONException {
		return data().getInt("showType");
	}

	public String getImageUrl() throws JSONException {
		return data().getString("imageUrl");
	}

	public String getUrl() throws JSONException {
		return data().getString("url");
	}

	/**
	 * The start ad's countdown in seconds.
	 */
	public int getDuration() throws JSONException {
		return data().getInt("duration");
	}

	/**
	 * The package name of the promoted app.
	 */
	public String getProjectKey() throws JSONException {
		// A set pkgName wins over the reply's projectKey.
		return pkgName != null ? pkgName : data().getString("projectKey");
	}

	public boolean isDownload() {
		// A missing or non-boolean isDownload counts as false.
		return getData() != null && getData().optBoolean("isDownload");
	}

	/**
	 * Downloads the promoted app, or opens the ad's page.
	 */
	public void open() {
		// A missing url or a failing download or web view is only logged.
		try {
			if (isDownload()) {
				ApkHandler.download(getUrl(), this);
			} else {
				RUtils.openWebView(RUtils.getContext(), getUrl());
			}
		} catch (Exception e) {
			Log.e("CymeZo", "无法打开广告：" + e);
		}
	}

	public void doDownloadMonitorUrl() {
		monitor("downloadMonitorUrl");
	}

	public void doInstallMonitorUrl() {
		monitor("installMonitorUrl");
	}

	private void monitor(String key) {
		JSONObject data = getData();
		// Without the monitor url nothing is sent; the result is only logged and never retried.
		if (data != null && data.has(key)) {
			new AsyncHttpClient().get(data.optString(key), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					Log.i("CymeZo", "监测成功");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Log.e("CymeZo", "监测失败：" + statusCode);
				}
			});
		}
	}
}
