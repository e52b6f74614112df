/*
 * Fetches the list of button ad entries from the configured server once, keys each entry by its
 * adKey in a static map, and later handles a user action on a key according to that entry's
 * showType. init() must run first: before it, getButton returns null. After init() and before the
 * asynchronous response arrives, the map exists but is empty, so hasButton is false. The map is
 * filled only inside the HTTP success callback.
 */
package cymezo.dorletor.agent.taskhandler;

import android.net.Uri;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import cymezo.dorletor.agent.activity.WebViewActivity;
import cymezo.dorletor.agent.taskhandler.data.ButtonData;
import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.RUtils;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ButtonTaskHandler {

	/**
	 * Holds the whole last successful response, but only its "data" array is read.
	 */
	private static JSONObject _data = null;

	/**
	 * Maps adKey to its entry; a later entry with the same adKey replaces the earlier one, and the
	 * field stays null until init() runs.
	 */
	private static Map<String,ButtonData> _map;

	public static void init() {

		_map = new HashMap<String,ButtonData>();

		AsyncHttpClient client=new AsyncHttpClient();
		String URL = API.getClientURL(client,"getButtonAd");

		if (OnlineTaskHandler.isCanDebug()) {
			Log.i("CymeZo", "初始化KengSDK按钮管理");			
		}

		// API.getClientURL signals missing manifest configuration with the literal "error"; in
		// that case nothing is requested and the map stays empty.
		if (URL.equals("error")) {
			Log.e("CymeZo", "AndroidManfest配置信息不完整");
			return;
		}

		client.get(URL, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.e("CymeZo", "按钮管理初始化失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				// Only status 200 is parsed; any other success code is logged as a format error.
				if (statusCode == 200) {
					_data = response;

					// A JSONException partway through the array leaves the entries added before it
					// in the map.
					try {
						JSONArray json = _data.getJSONArray("data");
						for (int i = 0; i < json.length(); i++) {
							ButtonData data = new ButtonData(
									json.getJSONObject(i));
							_map.put(data.adKey, data);
							Log.i("CymeZo", "Button Add:" + data.adKey);
						}
						Log.i("CymeZo", "按钮管理初始化结束");
					} catch (JSONException e) {
						Log.e("CymeZo", "按钮管理初始化异常");
						e.printStackTrace();
					}
				} else {
					Log.e("CymeZo", "按钮管理初始化失败，原因：格式错误");
				}
			}
		});
	}

	public static ButtonData getButton(String key) {
		if (_map == null) {
			return null;
		}
		return _map.get(key);
	}

	public static Boolean hasButton(String key) {
		return getButton(key) != null ? true : false;
	}

	public static void event(String key) {
		ButtonData data = getButton(key);

		if (data != null) {
			// Case 0 shows the image in a hosted page whose query carries the URI-encoded image
			// and jump link, case 1 opens jumpUrl directly, and case 2 downloads jumpUrl as an APK
			// after a toast; any other showType does nothing.
			switch (data.showType) {
			case 0:
				WebViewActivity.openWebView(RUtils.getContext(), "http://api.buttonads.example/buttonAdImage/index.html?bannerImg="+Uri.encode(data.image) + "&jumpLink=" + Uri.encode(data.jumpUrl));
				break;
			case 1:
				WebViewActivity.openWebView(RUtils.getContext(), data.jumpUrl);
				break;
			case 2:
				RUtils.showLongToast(RUtils.getContext(), "正在处理，请稍后...");
				ApkHandler.download(data.jumpUrl);				
				break;
			}
		}
	}
}
