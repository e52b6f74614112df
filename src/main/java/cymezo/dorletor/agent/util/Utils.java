/*
 * Thin wrappers over RUtils and Android services for manifest meta-data, network, device and
 * version facts, plus readers for the online config list and a reflective dispatcher for JSON
 * calls from the game. execFunc picks a method by name and argument count and converts each field
 * through getArgument. When a field will not convert, it falls through to the next method of the
 * same name.
 */
package cymezo.dorletor.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.util.Iterator;

import cymezo.dorletor.agent.activity.WebViewActivity;
import cymezo.dorletor.general.RUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the agent and of the game's JSON bridge.
 */
public class Utils {

	public static String getMetaDataKey(Context context, String key) {
		return RUtils.getMetaDataKey(context, key);
	}

	public static boolean foundClass(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public static String getChannel(Context context) {
		return getMetaDataKey(context, "KENG_CHANNEL");
	}

	public static String getInterstitialKey(Context context) {
		return getMetaDataKey(context, "KENG_INTERSTITIAL_KEY");
	}

	public static String getBannerKey(Context context) {
		return getMetaDataKey(context, "KENG_BANNER_KEY");
	}

	/**
	 * Whether the build may open no outside URL (meta-data KENG_REFUSED_URL).
	 */
	public static boolean isRefusedToURL(Context context) {
		// Only the exact lowercase text "true" turns this on; an absent key gives null and so
		// false.
		return "true".equals(getMetaDataKey(context, "KENG_REFUSED_URL"));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as unavailable.
		return info != null && info.isConnected();
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The value of the online parameter {"data":[{"name":key,"value":...}]}, or "error json".
	 */
	public static String getJSONStringConfig(JSONObject online, String key) {
		JSONArray data = online.optJSONArray("data");
		// A missing or non-array "data" ends the loop at once, and the first matching entry wins.
		// Example: with [{"name":"a","value":"1"},{"name":"a","value":"2"}], key "a" gives "1".
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.optJSONObject(i);
			if (item != null && key.equals(item.optString("name"))) {
				return item.optString("value");
			}
		}
		return "error json";
	}

	public static int getJSONIntConfig(JSONObject online, String key) {
		try {
			// A missing key yields "error json", which fails to parse and returns 0, the same as a
			// stored "0" or any non-number.
			return Integer.parseInt(getJSONStringConfig(online, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void showLongToast(Context context, String msg) {
		RUtils.showLongToast(context, msg);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void openWebView(Context context, String url) {
		WebViewActivity.openWebView(context, url);
	}

	/**
	 * Calls the handler's public method named func with the param fields, in their order, as its
	 * arguments; a func with no such method does nothing.
	 */
	public static void execFunc(Object handler, String func, JSONObject param) {
		for (Method method : handler.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			// Matching uses only the name and the count, so same-count overloads are tried in
			// getMethods order, which is not fixed.
			if (!method.getName().equals(func) || types.length != param.length()) {
				continue;
			}
			Object[] args = new Object[types.length];
			// A fresh iterator for each candidate restarts binding from the first field, so a
			// rejected overload leaves no partial arguments behind.
			Iterator<String> keys = param.keys();
			try {
				for (int i = 0; i < types.length; i++) {
					args[i] = getArgument(param, keys.next(), types[i]);
				}
				method.invoke(handler, args);
				return;
			} catch (JSONException e) {
				// the fields don't fit this form of the method: try the next
			} catch (Exception e) {
				// Any other failure, including an exception thrown inside the invoked method, ends
				// the search here without trying the next overload.
				Log.e("CymeZo", "执行失败：" + func, e);
				return;
			}
		}
		Log.i("CymeZo", "没有此方法：" + func);
	}

	/**
	 * Only int, boolean, String and String[] (with their boxed forms) are supported; any other
	 * type throws JSONException, so execFunc moves on. Example: {"n":"5"} for an int gives 5,
	 * since getInt coerces numeric strings.
	 */
	private static Object getArgument(JSONObject param, String key, Class<?> type) throws JSONException {
		if (type == int.class || type == Integer.class) {
			return param.getInt(key);
		} else if (type == boolean.class || type == Boolean.class) {
			return param.getBoolean(key);
		} else if (type == String.class) {
			return param.getString(key);
		} else if (type == String[].class) {
			JSONArray array = param.getJSONArray(key);
			String[] strings = new String[array.length()];
			for (int i = 0; i < strings.length; i++) {
				strings[i] = array.getString(i);
			}
			return strings;
		}
		throw new JSONException(key + " is no " + type.getSimpleName());
	}
}
