package cymezo.dorletor.agent.taskhandler.rules;

import android.content.Context;
import android.util.Log;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.InputStream;

/**
 * The build's switches, read from the asset kengrule.config ({"rule":true|false,...}); a rule
 * that is not there is off.
 */
public class RuleHandler {

	private static JSONObject mRules;

	public static void init(Context context) {
		try {
			InputStream is = context.getAssets().open("kengrule.config");
			// On a missing or malformed file mRules stays null and every rule reads as off.
			mRules = new JSONObject(IOUtils.toString(is, "UTF-8"));
			is.close();
		} catch (Exception e) {
			Log.e("CymeZo", "规则读取失败", e);
		}
	}

	public static boolean getRule(String name) {
		return mRules != null && mRules.optBoolean(name);
	}
}
