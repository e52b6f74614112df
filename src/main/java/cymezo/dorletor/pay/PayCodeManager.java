package cymezo.dorletor.pay;

import android.content.Context;
import android.util.Log;

import cymezo.dorletor.pay.factory.PayClassMapControler;

import org.json.JSONObject;

/**
 * The pay codes of each pay platform, "PayCode":{"platform":{"game's id":"code"}} in the asset
 * kengpay.config.
 */
public class PayCodeManager {

	private static JSONObject mCodes;

	public static void init(Context context) {
		// Loaded once. A missing config or PayCode section leaves mCodes null, so every lookup
		// returns null.
		if (mCodes == null) {
			JSONObject config = PayClassMapControler.readConfig(context);
			mCodes = config == null ? null : config.optJSONObject("PayCode");
		}
	}

	/**
	 * null when the platform has no code for the id.
	 */
	public static String getStringPayCode(String payPlatformName, int id) {
		JSONObject codes = mCodes == null ? null : mCodes.optJSONObject(payPlatformName);
		// Ids are kept as string keys, so id 3 is looked up as "3".
		if (codes == null || !codes.has(String.valueOf(id))) {
			Log.e("CymeZo", "无计费编码：" + payPlatformName + " " + id);
			return null;
		}
		return codes.optString(String.valueOf(id));
	}
}
