/*
 * Fetches remote on/off switches and stores each one as a running tag in ShareManager. Each key of
 * the response's "data" object becomes a tag, set true when its value is the integer 1 and false
 * for any other number. The class keeps no state of its own.
 */
package cymezo.dorletor.agent.taskhandler;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.Iterator;

import cymezo.dorletor.general.API;
import cymezo.dorletor.general.ShareManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class FunctionLimitHandler {

	public static void init() {
	
		AsyncHttpClient client=new AsyncHttpClient();
		String URL = API.getClientURL(client,"getTPPAdSwitch");
		URL = API.optimizationPath(URL);
		// "error" is how API.getClientURL reports incomplete manifest configuration, and no
		// request is made then.
		if (URL.equals("error")) {
			Log.e("CymeZo", "AndroidManfest配置信息不完整");
			return;
		}

		client.get(URL, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Log.e("CymeZo", "TaskData error");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {

				// Only status 200 is parsed; any other code is logged as a format error.
				if (statusCode == 200) {
					parsing(response);
				} else {
					Log.e("CymeZo", "FunctionLimit，原因：格式错误");
				}
			}
		});
	}
	
	private static void parsing(JSONObject json) {
		JSONObject data;
		try {
			data = json.getJSONObject("data");
			// A value that getInt can't read as a number throws and ends the loop, so tags for
			// earlier keys are applied and later ones are left unchanged.
			Iterator<String> key = data.keys();
			
			while(key.hasNext()) {
				String str = key.next();
				ShareManager.applyRuningTag(str, data.getInt(str) == 1? true:false);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
