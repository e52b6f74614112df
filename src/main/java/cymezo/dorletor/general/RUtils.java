package cymezo.dorletor.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cymezo.dorletor.agent.CymeZo;

/**
 * The agent's helpers; init holds the activity the agent currently runs in.
 */
public class RUtils {

	/**
	 * null until init, so getContext and its users need init first.
	 */
	private static Context mContext;
	private static RunCallBack mStartRunCall;
	private static Boolean mIsReview = true;

	public static void init(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * The meta-data value as text whatever its type ("true" is kept as a Boolean, numbers as
	 * Integer), or null when the key is absent.
	 */
	public static String getMetaDataKey(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(key) != null) {
				return String.valueOf(metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getIdByName(Context context, String type, String name) {
		// 0 when no resource has that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Downloads and decodes an image on the caller's thread; null when that fails.
	 */
	public static Bitmap getHttpBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Only the connect is limited; a slow read is not.
			conn.setConnectTimeout(10 * 1000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			Log.e("CymeZo", "图片加载失败：" + url);
			return null;
		}
	}

	/**
	 * The call that closes the start ad once the page it opened is closed.
	 */
	public static void setStartRunCall(RunCallBack call) {
		mStartRunCall = call;
	}

	public static void runStartRunCall() {
		if (mStartRunCall != null) {
			mStartRunCall.run();
		}
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Quits the game.
	 */
	public static void close(Context context) {
		((Activity) context).finish();
		// context must be an Activity, or the cast above throws; the agent is destroyed only once
		// CymeZo.init has run.
		if (CymeZo.getInstance() != null) {
			CymeZo.getInstance().destroy();
		}
	}

	public static boolean cheakApp(Context context, String pkg) {
		try {
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean startApplication(Context context, String pkg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		// null when the package is not installed or has no launcher activity.
		if (intent == null) {
			return false;
		}
		context.startActivity(intent);
		return true;
	}

	public static void udPlusStatistical(String event, String... params) {
		// Only logs the event; ("pay", "a", "b") is logged as "pay_a,b".
		Log.i("CymeZoEvent", event + "_" + TextUtils.join(",", params));
	}

	/**
	 * Opens the url in the agent's web screen.
	 */
	public static void openWebView(Context context, String url) throws ClassNotFoundException {
		// Loaded by name, so a build without that screen gets ClassNotFoundException.
		Intent intent = new Intent(context, Class.forName("cymezo.dorletor.agent.activity.WebViewActivity"));
		intent.putExtra("url", url);
		// Starting an activity from a context that is not an activity needs a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// false with no connection, and also on a connected mobile network.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void setIsReview(Boolean isReview) {
		mIsReview = isReview;
	}

	/**
	 * The code's own decoder of a hidden config; it is not written here and hands its input back.
	 */
	public static String Decrypt(String data) {
		return data;
	}
}
