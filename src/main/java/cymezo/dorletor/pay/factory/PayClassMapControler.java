package cymezo.dorletor.pay.factory;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import cymezo.dorletor.general.RUtils;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps each pay platform to its plugin class, "Pay":[{"name":...,"pay":...}] in the asset
 * kengpay.config, kept in the config's order.
 */
public class PayClassMapControler {

	private static Map<String, String> mPayFullClassName = new LinkedHashMap<String, String>();
	private static boolean mIsInit = false;

	public static void init(Context context) {
		if (mIsInit) {
			return;
		}
		// Set before reading, so a config that failed to read is not tried again by a later init.
		mIsInit = true;
		JSONObject config = readConfig(context);
		JSONArray pays = config == null ? null : config.optJSONArray("Pay");
		for (int i = 0; pays != null && i < pays.length(); i++) {
			JSONObject pay = pays.optJSONObject(i);
			// A later entry with the same name replaces the class but keeps the first entry's
			// place in the order.
			mPayFullClassName.put(pay.optString("name"), pay.optString("pay"));
		}
	}

	/**
	 * kengpay.config, GB2312, passed through RUtils.Decrypt when it is hidden; null when it can't be
	 * read.
	 */
	public static JSONObject readConfig(Context context) {
		try {
			InputStream is = context.getAssets().open("kengpay.config");
			String json = IOUtils.toString(is, "GB2312");
			is.close();
			// Text with no "{" is taken as hidden and decrypted first; plain JSON always holds
			// one.
			if (json.indexOf("{") == -1) {
				json = RUtils.Decrypt(json);
			}
			return new JSONObject(json);
		} catch (Exception e) {
			Log.e("CymeZo", "支付配置读取失败", e);
			return null;
		}
	}

	public static String[] getSDKPlatformNames() {
		return mPayFullClassName.keySet().toArray(new String[0]);
	}

	public static String getPayFullClassName(String payPlatformName) {
		return mPayFullClassName.get(payPlatformName);
	}
}
