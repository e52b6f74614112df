/*
 * Gathers device and app details through static helpers, each reading the given Context's system
 * services, settings or package info at call time, with nothing cached between calls. The IMSI and
 * IMEI readers check READ_PHONE_STATE first and fall back to null, while getCarrier and hasSim
 * call the telephony service directly.
 */
package com.bravovio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.sysato.game.sdk.resource.ResourceUtil;

import java.util.UUID;

/**
 * Facts about the device and the application, read from the system each time they are asked for.
 */
public class AppInfo
{
    /**
     * No instances; every member is static.
     */
    private AppInfo() {}

    /** A stable id built from the Android ID and the Wi-Fi MAC address. */
    public static String getUdid(Context context)
    {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String mac = ResourceUtil.getWifiMacAddress(context);
        // Joining the two values with a bar and hashing them into a name-based UUID gives the same
        // id for the same Android ID and MAC pair; a null from either becomes the text null in the
        // joined string.
        return UUID.nameUUIDFromBytes((androidId + "|" + mac).getBytes()).toString();
    }

    public static String getChannel(Context context)
    {
        return ResourceUtil.getChannel(context);
    }

    public static String getAppsFlyerKey(Context context)
    {
        return ResourceUtil.getAppsFlyerKey(context);
    }

    private static TelephonyManager telephony(Context context)
    {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean canReadPhoneState(Context context)
    {
        // The check passes when either the calling process or this app itself holds the
        // permission.
        return context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE")
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Null when the phone state may not be read or the system refuses it. */
    public static String getImsi(Context context)
    {
        try {
            // The permission check skips a call that would be refused, and the catch still covers
            // a SecurityException the system throws anyway.
            return canReadPhoneState(context) ? telephony(context).getSubscriberId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Null when the phone state may not be read or the system refuses it. */
    public static String getImei(Context context)
    {
        try {
            return canReadPhoneState(context) ? telephony(context).getDeviceId() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getResolution(Context context)
    {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel size from the current display metrics, written as width x height, for example
        // 1080x1920.
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getCarrier(Context context)
    {
        String name = telephony(context).getNetworkOperatorName();
        // A null operator name becomes an empty string, so callers can append it directly.
        return name == null ? "" : name;
    }

    public static String getPackageName(Context context)
    {
        return context.getPackageName();
    }

    public static String getVersionName(Context context)
    {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean hasSim(Context context)
    {
        // Only the READY state counts; an absent, locked or unknown SIM gives false.
        return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean hasNetworkAccess(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not connected, gives false.
        return info != null && info.isConnected();
    }

    public static String getNetworkType(Context context)
    {
        return ResourceUtil.getNetworkType(context);
    }

    /** Null when external storage is not mounted. */
    public static String getSdcardDir()
    {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return null;
        return Environment.getExternalStorageDirectory().getPath();
    }
}
