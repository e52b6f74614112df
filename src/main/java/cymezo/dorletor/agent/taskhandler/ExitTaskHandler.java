/*
 * Loads an exit ad description and, when the ad needs one, its image, so that the exit flow can
 * show an ad screen. init(context) creates the single instance, and its constructor calls load()
 * at once; getInstance() returns null until then. load() stores the response as TaskData. Type 2
 * triggers loadImage, and _isLoaded becomes true only once the image response arrives, while any
 * other type is marked loaded immediately. isLoaded() also requires data to be present, and open()
 * acts on the stored URL.
 */
package cymezo.dorletor.agent.taskhandler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cymezo.dorletor.agent.util.Utils;
import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.general.API;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.TaskData;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitTaskHandler {

	/**
	 * The parsed response; it stays null until a 200 response arrives.
	 */
	private TaskData _data;
	private Bitmap _bitmap;
	/**
	 * Only the first init call creates the instance; later calls ignore their context and return
	 * the existing one.
	 */
	private static ExitTaskHandler mSingle = null;
	private Context mContext = null;
	/**
	 * Written from the HTTP callbacks and read by isLoaded().
	 */
	private Boolean _isLoaded = false;

	public static ExitTaskHandler init(Context context) {
		if (mSingle == null) {
			mSingle = new ExitTaskHandler(context);
		}
		return mSingle;
	}

	public static ExitTaskHandler getInstance() {
		return mSingle;
	}

	private ExitTaskHandler(Context context) {
		mContext = context;
		load();
	}

	public Bitmap getBitmap() {
		return _bitmap;
	}

	/**
	 * 进入游戏调用此处，主要是资源下载
	 */
	public void load() {

		AsyncHttpClient client = new AsyncHttpClient();
		String URL = API.getClientURL(client, "getExitAd");
		URL = API.optimizationPath(URL);

		Log.i("CymeZo", "退出广告加载");

		if (URL.equals("error")) {
			Log.e("CymeZo", "AndroidManfest配置信息不完整");
			Utils.showLongToast(mContext, "AndroidManfest配置信息不完整");
			return;
		}

		client.get(URL, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.e("CymeZo", "退出广告请求失败，原因：无法请求网络");

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				if (statusCode == 200) {
					Log.i("CymeZo", "退出广告：" + response.toString());
					_data = new TaskData(response);

					// If the type can't be read it stays -1, which takes the else branch and marks
					// the ad loaded without an image.
					int type = -1;
					try {
						type = _data.getType();
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Type 2 ads must wait for their image before isLoaded() can report true.
					if (type == 2) {// 资源加载
						try {
							Log.i("CymeZo", "开始加载退出资源");
							loadImage(_data.getImageUrl());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						_isLoaded = true;
					}
				} else {
					Log.e("CymeZo", "退出广告请求失败，原因：格式错误");
				}
			}
		});
	}

	public Boolean isLoaded() {

		// 如果没有数据也不弹出
		if (getData() == null) {
			return false;
		}

		return _isLoaded;
	}

	public JSONObject getData() {
		return _data == null ? null : _data.getData();
	}

	public void loadImage(String url) {

		Log.i("CymeZo", "加载广告资源");
		AsyncHttpClient client = new AsyncHttpClient();

		// A bitmap that has already been decoded is reused, so a second call makes no request.
		if (_bitmap != null) {
			Log.i("CymeZo", "广告资源加载完毕");
			return;
		}

		// The random query value, e.g. "?Math=0.4817...", makes each request URL distinct so that
		// caches are less likely to return an earlier copy.
		client.get(url + "?Math=" + Math.random(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] binaryData) {
						if (statusCode == 200) {

							// decodeByteArray returns null for bytes that aren't a decodable
							// image, yet _isLoaded is still set, so getBitmap() can be null while
							// isLoaded() is true.
							_bitmap = BitmapFactory.decodeByteArray(binaryData,
									0, binaryData.length);
							Log.i("CymeZo", "广告资源加载完毕");
							_isLoaded = true;
						} else {
							Log.i("CymeZo", "无法加载广告资源");
						}
					}

					@Override
					public void onFailure(int errorCode, Header[] headers,
							byte[] binaryData, Throwable throwable) {
						Log.i("CymeZo", "无法加载广告资源");
						throwable.printStackTrace();
					}

				});
	}

	public void open() {

		if (_data != null) {

			// Download entries are fetched only on Wi-Fi, so on other networks open() does nothing
			// for them; other entries open their URL in a web view.
			if (_data.isDownload()) {
				Log.i("CymeZo", "Download");
				try {

					if (RUtils.isWifi(mContext)) {
						ApkHandler.download(_data.getUrl());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Log.i("CymeZo", "OpeoWeb");
				try {
					RUtils.openWebView(mContext, _data.getUrl());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
