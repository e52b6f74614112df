package cymezo.dorletor.general;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The agent's stored keys and values.
 */
public class ShareManager {

	/**
	 * Null until init runs, and every other method dereferences it, so init must come first.
	 */
	private static SharedPreferences mPreferences;

	public static void init(Context context) {
		if (mPreferences == null) {
			// The application context keeps this static field from holding on to an activity.
			mPreferences = context.getApplicationContext().getSharedPreferences("keng_share", Context.MODE_PRIVATE);
		}
	}

	/**
	 * null when the key is absent.
	 */
	public static String getString(String key) {
		return mPreferences.getString(key, null);
	}

	/**
	 * A null value removes the key.
	 */
	public static void updateKey(String key, String value) {
		if (value == null) {
			mPreferences.edit().remove(key).commit();
		} else {
			mPreferences.edit().putString(key, value).commit();
		}
	}

	/**
	 * Stores one of the server's function switches.
	 */
	public static void applyRuningTag(String key, boolean on) {
		mPreferences.edit().putBoolean("runing_" + key, on).commit();
	}
}
