package cymezo.dorletor.general;

import android.content.Context;
import android.content.pm.PackageManager;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Builds the URLs of the agent's server from the manifest meta-data KENG_APPKEY and KENG_CHANNEL;
 * without them a URL that needs them is "error".
 */
public class API {

	private static final String HOST = "http://api.keng.example/";

	private static String mAppKey;
	private static String mChannel;
	private static String mPackageName;
	private static int mVersionCode;

	public static void init(Context context) {
		mAppKey = RUtils.getMetaDataKey(context, "KENG_APPKEY");
		mChannel = RUtils.getMetaDataKey(context, "KENG_CHANNEL");
		mPackageName = context.getPackageName();
		try {
			mVersionCode = context.getPackageManager().getPackageInfo(mPackageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static boolean isComplete() {
		return mAppKey != null && mChannel != null;
	}

	public static String getClientURL(AsyncHttpClient client, String apiName) {
		updateClient(client);
		// updateClient runs even when the URL is "error", so the client always gets its timeout
		// and header.
		return isComplete() ? getAppAPI(apiName) : "error";
	}

	/**
	 * One "?" and no doubled "/" or "&"; "error" stays as it is.
	 */
	public static String optimizationPath(String url) {
		return url.replaceAll("(?<!:)/{2,}", "/").replace("?&", "?").replaceAll("&{2,}", "&");
	}

	/**
	 * The URL of the api with its query open, so that callers add "&key=value".
	 */
	public static String getAppAPI(String apiName) {
		// Values go in unencoded; a missing key or channel shows as "null".
		return HOST + "api/" + apiName + "?appKey=" + mAppKey + "&channel=" + mChannel + "&packageName="
				+ mPackageName + "&versionCode=" + mVersionCode;
	}

	public static void updateClient(AsyncHttpClient client) {
		// 10 seconds.
		client.setTimeout(10 * 1000);
		// String.valueOf sends "null" rather than failing when the key is missing.
		client.addHeader("appKey", String.valueOf(mAppKey));
	}

	public static String getActive(String promotionCode) {
		return isComplete() ? getAppAPI("promotion/active") + "&code=" + promotionCode : "error";
	}

	/**
	 * Answers the caller's public IP as plain text.
	 */
	public static String getIPUrl() {
		return HOST + "ip";
	}

	/**
	 * Answers {"data":{"region":...}} for the IP.
	 */
	public static String getProvincesUrl(String ip) {
		return HOST + "ip/region?ip=" + ip;
	}
}
