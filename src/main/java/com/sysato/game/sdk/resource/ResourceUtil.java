/*
 * Static helpers for an SDK's UI and setup. They load PNG, nine-patch and GIF files named with a
 * "tc_" prefix from the app's assets, and build pressed-state or focused-state drawables from
 * them. They also read localized strings from a properties asset, read values from the
 * application's meta-data, and report the Wi-Fi MAC and the current network type. The named bitmap
 * loaders all call loadPngBitmap, which scales by a declared asset density. The state-list
 * builders return null when any required image fails to load. The only shared state is the view-id
 * counter and the cached locale suffix.
 */
package com.sysato.game.sdk.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class ResourceUtil {

	/**
	 * Holds the next id to hand out on older platforms; it starts at 1, so the first generated id
	 * is 1.
	 */
	private static final AtomicInteger viewIdCounter = new AtomicInteger(1);

	/**
	 * Returns a view id without a high byte, so it cannot clash with aapt-generated resource ids;
	 * from API 17 it defers to the platform method.
	 */
	public static int generateViewId() {

		// <-- Android 16 or lower doesn't have View.generateViewId() -->
		final int idLimit = 0x00FFFFFF;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			for (;;) {
				int result = viewIdCounter.get();
				// aapt-generated IDs have the high byte nonzero
				int newValue = result + 1;
				// Example: when the counter holds 0x00FFFFFF, that value is returned and the
				// counter wraps to 1.
				if (newValue > idLimit) {
					newValue = 1; // Roll over to 1, not 0.
				}
				// If another thread changed the counter since the read, the compare fails and the
				// loop retries, so no id is handed out twice.
				if (viewIdCounter.compareAndSet(result, newValue)) {
					return result;
				}
			}
		} else {
			return View.generateViewId();
		}
	}

	public static void logError(String message) {
		Log.e("tag_leif", message);
	}

	/**
	 * The suffix-named variants differ only in the density they declare for the asset; 240 is the
	 * hdpi bucket.
	 */
	public static Bitmap loadHdpiBitmap(Context context, String name) {
		return loadPngBitmap(context, name, 240);
	}

	public static Bitmap loadDensity280Bitmap(Context context, String name) {
		return loadPngBitmap(context, name, 280);
	}

	public static Bitmap loadDensity320Bitmap(Context context, String name) {
		return loadPngBitmap(context, name, 320);
	}

	public static Bitmap loadDensity360Bitmap(Context context, String name) {
		return loadPngBitmap(context, name, 360);
	}

	public static Bitmap loadDensity480Bitmap(Context context, String name) {
		return loadPngBitmap(context, name, 480);
	}

	public static Bitmap loadDensity560Bitmap(Context context, String name) {
		return loadPngBitmap(context, name, 560);
	}

	/**
	 * Decodes asset "tc_<name>.png" and returns null if it is missing or cannot be decoded.
	 * maxDensity is the dpi the PNG was drawn for, so BitmapFactory scales it to the screen's dpi.
	 * Example: a 300 px wide asset declared at 480 becomes 200 px wide on a 320-dpi device.
	 */
	public static Bitmap loadPngBitmap(Context context, String name, int maxDensity) {
		String assetPath = "tc_" + name + ".png";
		AssetManager am = context.getAssets();
		Bitmap result = null;
		InputStream is;
		try {
			is = am.open(assetPath);
		} catch (IOException ex) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDensity = maxDensity;
			opts.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
			result = BitmapFactory.decodeStream(is, null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException ex) {
				// Do nothing.
			}
		}
		return result;
	}

	/**
	 * Loads asset "tc_<name>.9.png" as a stretchable drawable. It returns null if the asset is
	 * missing, decoding throws or yields nothing, or the bitmap carries no valid nine-patch chunk.
	 */
	public static NinePatchDrawable loadNinePatchDrawable(Context context, String name) {
		String assetPath = "tc_" + name + ".9.png";
		AssetManager am = context.getAssets();
		NinePatchDrawable result = null;

		InputStream is;
		try {
			is = am.open(assetPath);
		} catch (IOException ex) {
			return null;
		}
		try {
			Bitmap bitmap = null;
			try {
				bitmap = NinePatchUtil.decodeNinePatch(is);
			} catch (IOException ex) {
				// Do nothing.
			}
			if (bitmap != null) {
				byte[] chunk = bitmap.getNinePatchChunk();
				// Without a valid chunk the bitmap cannot stretch as a nine-patch, so the result
				// stays null rather than becoming a plain drawable.
				if (NinePatch.isNinePatchChunk(chunk)) {
					Rect padding = new Rect();
					NinePatchUtil.readPadding(chunk, padding);
					result = new NinePatchDrawable(bitmap, chunk, padding, null);
				}
			}
		} finally {
			try {
				is.close();
			} catch (IOException ex) {
				// Do nothing.
			}
		}
		return result;
	}

	/**
	 * Both images must load; if either is missing the whole result is null.
	 */
	public static StateListDrawable createNinePatchPressedDrawable(Context context, String normalImage, String pressImage) {
		NinePatchDrawable normalDrawable = loadNinePatchDrawable(context, normalImage);
		NinePatchDrawable pressDrawable = loadNinePatchDrawable(context, pressImage);
		StateListDrawable result = null;
		if (normalDrawable != null && pressDrawable != null) {
			result = new StateListDrawable();
			// StateListDrawable uses the first state set that matches, and the empty set matches
			// everything. It must therefore be added after the pressed entry, or the pressed image
			// would never show.
			result.addState(new int[] {
					android.R.attr.state_pressed
			}, pressDrawable);
			result.addState(new int[0], normalDrawable);
		}
		return result;
	}

	/**
	 * Returns a copy of a bitmap drawable drawn at the given opacity, or null for null or any
	 * non-bitmap drawable. Alpha is clamped to 0..255, so 300 acts as 255 (fully opaque) and -5 as
	 * 0 (invisible).
	 */
	private static Drawable withAlpha(Resources res, Drawable original, int alpha) {
		if (original == null || (original instanceof BitmapDrawable) == false) {
			return null;
		} else {
			if (alpha < 0) {
				alpha = 0;
			}
			if (alpha > 255) {
				alpha = 255;
			}
			Paint paint = new Paint();
			paint.setAlpha(alpha);
			Bitmap srcBitmap = ((BitmapDrawable) original).getBitmap();
			// ARGB_8888 keeps an alpha channel, so the translucency painted next is preserved in
			// the copy.
			Bitmap dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(dstBitmap);
			canvas.drawBitmap(srcBitmap, 0, 0, paint);
			return new BitmapDrawable(res, dstBitmap);
		}
	}

	/**
	 * Builds a button background from one 480-dpi image, with the pressed state showing a
	 * translucent copy of it. Returns null if the image is missing.
	 */
	public static StateListDrawable createPressedStateDrawable(Context context, String imageName, int alpha) {
		Bitmap bitmap = loadDensity480Bitmap(context, imageName);
		if (bitmap == null) {
			return null;
		} else {
			Resources res = context.getResources();
			StateListDrawable stateList = new StateListDrawable();
			BitmapDrawable mainDrawable = new BitmapDrawable(res, bitmap);
			// mainDrawable is always a BitmapDrawable, so withAlpha yields a drawable here rather
			// than null.
			Drawable pressedDrawable = withAlpha(res, mainDrawable, alpha);
			stateList.addState(
					new int[] {
						android.R.attr.state_pressed
					},
					pressedDrawable);
			stateList.addState(new int[0], mainDrawable);
			return stateList;
		}
	}

	/**
	 * Same as above but takes a separate pressed image; both must load or the result is null.
	 */
	public static StateListDrawable createPressedFocusedDrawable(Context context, String normalImage, String pressImage) {
		Bitmap normalBitmap = loadDensity480Bitmap(context, normalImage);
		Bitmap pressBitmap = loadDensity480Bitmap(context, pressImage);
		if (normalBitmap == null || pressBitmap == null) {
			return null;
		} else {
			Resources res = context.getResources();
			StateListDrawable stateList = new StateListDrawable();
			BitmapDrawable normalDrawable = new BitmapDrawable(res, normalBitmap);
			BitmapDrawable pressedDrawable = new BitmapDrawable(res, pressBitmap);
			stateList.addState(
					new int[] {
						android.R.attr.state_pressed
					},
					pressedDrawable);
			stateList.addState(new int[0], normalDrawable);
			return stateList;
		}
	}

	/**
	 * Like the nine-patch pressed builder, but the alternate image shows while the view has focus.
	 */
	public static StateListDrawable createNinePatchFocusedDrawable(Context context, String normalImage, String focusImage) {
		NinePatchDrawable normalDrawable = loadNinePatchDrawable(context, normalImage);
		NinePatchDrawable focusDrawable = loadNinePatchDrawable(context, focusImage);
		StateListDrawable result = null;
		if (normalDrawable != null && focusDrawable != null) {
			result = new StateListDrawable();
		result.addState(new int[] {
				android.R.attr.state_focused
		}, focusDrawable);
			result.addState(new int[0], normalDrawable);
		}
		return result;
	}

	/**
	 * Computed on the first getLocalizedString call and then kept for the process, so later locale
	 * changes do not affect lookups.
	 */
	private static String localeSuffix = null;

	/**
	 * Looks up key plus the locale suffix in the "tc_strings" properties asset, read as UTF-8. In
	 * a US locale, "pay" reads "pay_us" and does not fall back to "pay". A missing key, missing
	 * asset or read error gives "", never null.
	 */
	public static String getLocalizedString(Context context, String key) {
		if (localeSuffix == null) {
			String country = context.getResources().getConfiguration().locale.getCountry();
			if (country.equals("US")) {
				localeSuffix = "_us";
			} else {
				localeSuffix = "";
			}
		}
		String result;
		try {
			final InputStream is = context.getAssets().open("tc_strings");
			final Properties prop = new Properties();
			prop.load(new InputStreamReader(is, "UTF-8"));
			result = prop.getProperty(key + localeSuffix);
			if (result == null) {
				result = "";
			}
			is.close();
		} catch (FileNotFoundException e) {
			result = "";
		} catch (IOException e) {
			result = "";
		}
		return result;
	}

	/**
	 * Returns null when the package lookup fails, the app has no meta-data, or the key is absent
	 * or not a string.
	 */
	private static String getMetaString(Context context, String key) {
		String ret = null;
		try {
			final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				ret = appInfo.metaData.getString(key);
			}
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	private static boolean getMetaBoolean(Context context, String key) {
		boolean ret = true;
		try {
			final ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				// A missing key reads as true, so the feature switches built on this are on unless
				// the manifest sets them to false.
				ret = appInfo.metaData.getBoolean(key, true);
			}
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	public static String getGameName(Context context) {
		return getMetaString(context, "sysato.support.gamename");
	}

	public static String getAppKey(Context context) {
		return getMetaString(context, "sysato.support.appkey");
	}

	public static String getChannel(Context context) {
		return getMetaString(context, "sysato.support.channel");
	}

	public static String getAppsFlyerKey(Context context) {
		return getMetaString(context, "sysato.support.appsflyer.key");
	}

	public static boolean isAppsFlyerEnabled(Context context) {
		return getMetaBoolean(context, "sysato.support.appsflyer");
	}

	public static boolean isFacebookEnabled(Context context) {
		return getMetaBoolean(context, "sysato.support.facebook");
	}

	public static String getFacebookInvitationUrl(Context context) {
		return getMetaString(context, "sysato.support.facebook.invitation.url");
	}

	public static String getFacebookInvitationImageUrl(Context context) {
		return getMetaString(context, "sysato.support.facebook.invitation.image.url");
	}

	/**
	 * Returns null when the app lacks ACCESS_WIFI_STATE; otherwise it returns whatever the current
	 * connection info reports.
	 */
	public static String getWifiMacAddress(Context context) {
		if (context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
			final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			final WifiInfo info = wifiManager.getConnectionInfo();
			return info.getMacAddress();
		} else {
			return null;
		}
	}

	/**
	 * Returns "" for a null context or when neither Wi-Fi nor mobile data is connected. Wi-Fi is
	 * checked first, so a device with both connected reports "wifi".
	 */
	public static String getNetworkType(Context context) {
		if (context == null) {
			return "";
		} else {
			String networkType = "";
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (netWorkInfo != null && NetworkInfo.State.CONNECTED == netWorkInfo.getState()) {
				networkType = "wifi";
			} else {
				netWorkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				// Only a connected mobile network is mapped to a radio type label; a disconnected
				// one leaves the result "".
				if (netWorkInfo != null && NetworkInfo.State.CONNECTED == netWorkInfo.getState()) {
					TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					switch (tManager.getNetworkType()) {
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							networkType = "1xrtt";
							break;
						case TelephonyManager.NETWORK_TYPE_CDMA:
							networkType = "cdma";
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
							networkType = "edge";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
							networkType = "evdo_0";
							break;
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
							networkType = "evdo_A";
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
							networkType = "gprs";
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							networkType = "hsdpa";
							break;
						case TelephonyManager.NETWORK_TYPE_HSPA:
							networkType = "hspa";
							break;
						case TelephonyManager.NETWORK_TYPE_HSUPA:
							networkType = "hsupa";
							break;
						case TelephonyManager.NETWORK_TYPE_IDEN:
							networkType = "iden";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							networkType = "lte";
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
							networkType = "umts";
							break;
						case TelephonyManager.NETWORK_TYPE_UNKNOWN:
							networkType = "unknow";
							break;
						// Radio types not listed above, including ones added in newer platform
						// versions, report "other".
						default:
							networkType = "other";
							break;
					}
				}
			}
			return networkType;
		}
	}

	/**
	 * Opens asset "tc_<filename>_gif.gif" and returns null if it cannot be opened; the caller owns
	 * the stream and must close it.
	 */
	public static InputStream openGifStream(Context context, String filename) {
		InputStream is = null;
		String gifFile = "tc_" + filename + "_gif.gif";
		AssetManager assetManager = context.getAssets();
		try {
			is = assetManager.open(gifFile);
		} catch (IOException e) {
		}
		return is;
	}
}
