package cymezo.dorletor.agent.util;

import android.util.Log;

import cymezo.dorletor.general.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the payload of a push that opened the app.
 */
public class PushTools {

	/**
	 * Keeps the payload's "url" as KENG_URL, which the game opens once it starts.
	 */
	public static void paringJPushData(String extras) {
		if (extras == null) {
			return;
		}
		try {
			// A payload without "url" also throws JSONException and leaves KENG_URL unchanged.
			ShareManager.updateKey("KENG_URL", new JSONObject(extras).getString("url"));
		} catch (JSONException e) {
			Log.e("CymeZo", "推送数据无法解析：" + extras);
		}
	}
}
