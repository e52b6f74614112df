/*
 * Collects device, app and user parameters into static fields once, on the first init call, and
 * registers most of them as default query parameters with HttpConnectUtils. init also hands the
 * Application to PreferenceUtils, which the caching steps in getReferrer, getAppKey and
 * getGameName need, so those steps throw RuntimeException if they run before init. Referrer, app
 * key and game name come from this app's preferences first and fall back to another source,
 * caching the fallback only when it is non-empty. User info is read back from preferences as a
 * JSON object that leaves out empty entries.
 */
package com.bravovio.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.web.HttpConnectUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前应用的环境、用户信息等参数
 */
public class AppEnvironment
{
    /** 应用上下文 */
    public static Context appContext;
    /** 设备识别符 */
    public static String udid;
    /** 渠道名标识 */
    public static String channel;
    /** SIM卡串号 */
    public static String imsi;
    /** IMEI */
    public static String imei;
    /** Android ID */
    public static String androidId;
    /** CPU架构 */
    public static String cpuArch;
    /** 系统版本（Android 的OS版本） */
    public static String osVersion;
    /** 屏幕分辨率 */
    public static String resolution;
    /** 运营商/网络 */
    public static String carrier;
    /** 应用的包名 */
    public static String packageName;
    /** 应用版本名 */
    public static String versionName;
    /** 是否有SIM卡 */
    public static boolean hasSim;
    /** 是否有网络访问能力 */
    public static boolean hasNetworkAccess;
    /** 网络类型 */
    public static String networkType;
    /** 渠道来源 */
    public static String referrer;

    /** 当前项目在服务器端的 app_key */
    public static String appKey;

    /** 应用名 */
    public static String gameName;

    /** 用户ID */
    public static String userId;
    /** 用户昵称 */
    public static String userNickname;
    /** 用户的图像地址 */
    public static String userImageUrl;

    /** SD卡是否可用 */
    public static boolean sdcardMounted;

    /** SD卡上的应用目录（不存在时创建） */
    public static String sdcardDir;
    /** 应用内部缓存目录 */
    public static String cacheDir;
    /** 应用外部存储器上的私有目录 */
    public static String externalCacheDir;

    private static boolean initialized = false;

    public static String getReferrer(Context context)
    {
        // A stored empty value counts as missing, so the fallback is tried;
        // PreferenceUtils.getString also turns a stored "null" into null.
        String ref = PreferenceUtils.getString(context, "pref_referrer", null);
        if (!TextUtils.isEmpty(ref))
            return ref;

        // The fallback is another private preferences file. When it has no referrer nothing is
        // cached, so this lookup repeats on every call.
        SharedPreferences appsflyerData = context.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        ref = appsflyerData.getString("referrer", null);
        if (!TextUtils.isEmpty(ref))
            PreferenceUtils.putStringToDefault("pref_referrer", ref);
        return ref;
    }

    public static void init(Activity activity)
    {
        // Later calls are no-ops, so the values gathered from the first Activity stay in place for
        // the life of the process.
        if (initialized)
            return;
        initialized = true;

        Application app = activity.getApplication();
        // The Application context is kept rather than the Activity, so the static field does not
        // hold on to a single screen.
        appContext = app;

        // Must come before getReferrer, getAppKey and getGameName below, because their
        // putStringToDefault calls use this context.
        PreferenceUtils.setApplication(app);

        udid = AppInfo.getUdid(app);

        channel = AppInfo.getChannel(app);
        // Only the results of SecurityUtils.encode are kept, not the values AppInfo returns.
        imsi = SecurityUtils.encode(AppInfo.getImsi(app));
        imei = SecurityUtils.encode(AppInfo.getImei(app));
        androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        cpuArch = System.getProperty("os.arch");
        osVersion = AppInfo.getOsVersion();
        resolution = AppInfo.getResolution(app);
        carrier = AppInfo.getCarrier(app);
        packageName = AppInfo.getPackageName(app);
        versionName = AppInfo.getVersionName(app);
        hasSim = AppInfo.hasSim(app);
        hasNetworkAccess = AppInfo.hasNetworkAccess(app);
        networkType = AppInfo.getNetworkType(app);
        referrer = getReferrer(app);

        appKey = getAppKey(app);
        gameName = getGameName(app);

        // The path is built whether or not storage is mounted; the directory is created further
        // down, and only when it is mounted.
        sdcardDir = Environment.getExternalStorageDirectory().getPath() + "/sysato/";
        // The trailing slash lets callers append file names directly.
        cacheDir = app.getCacheDir().getAbsolutePath() + "/";
        String sdcardDirPath = AppInfo.getSdcardDir();
        // externalCacheDir stays null when no sdcard path is found. For example, "/storage/x" and
        // package "a.b" give "/storage/x/Android/data/a.b/".
        if (sdcardDirPath != null) {
            externalCacheDir = sdcardDirPath + "/Android/data/" + packageName + "/";
            File externalCacheDirFile = new File(externalCacheDir);
            if (!externalCacheDirFile.exists() || !externalCacheDirFile.isDirectory())
            {
                // lets the system create the app's external directory
                app.getExternalCacheDir();
            }
        }
        // sdcardMounted is set from the storage state alone; the result of mkdirs is not checked.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdcardMounted = true;

            File sdcardDirFile = new File(sdcardDir);
            if (!sdcardDirFile.exists())
                sdcardDirFile.mkdirs();
        } else {
            sdcardMounted = false;
        }

        // Optional values (referrer, carrier, imsi, imei) are registered only when non-empty; all
        // other keys are registered even when their value is null.
        HttpConnectUtils.addDefaultQuery("_brand", android.os.Build.MANUFACTURER);
        HttpConnectUtils.addDefaultQuery("_model", android.os.Build.MODEL);
        HttpConnectUtils.addDefaultQuery("_ov", osVersion);
        HttpConnectUtils.addDefaultQuery("_cpu", cpuArch);
        HttpConnectUtils.addDefaultQuery("_resolution", resolution);
        HttpConnectUtils.addDefaultQuery("_package", packageName);
        HttpConnectUtils.addDefaultQuery("_v", versionName);
        HttpConnectUtils.addDefaultQuery("_channel", channel);
        HttpConnectUtils.addDefaultQuery("app_key", appKey);
        if (!TextUtils.isEmpty(referrer))
            HttpConnectUtils.addDefaultQuery("_referrer", referrer);
        if (!TextUtils.isEmpty(carrier))
            HttpConnectUtils.addDefaultQuery("_carrier", carrier);
        HttpConnectUtils.addDefaultQuery("_udid", udid);
        if (!TextUtils.isEmpty(imsi))
            HttpConnectUtils.addDefaultQuery("_imsi", imsi);
        if (!TextUtils.isEmpty(imei))
            HttpConnectUtils.addDefaultQuery("_imei", imei);
        HttpConnectUtils.addDefaultQuery("_android_id", androidId);

        HttpConnectUtils.addDefaultQuery("_network", networkType);
    }

    /**
     * A null token is stored as the text "null" and reads back as null through getString.
     */
    public static void saveUserToken(Context context, String userToken)
    {
        PreferenceUtils.putString(context, "user_token", userToken);
    }

    /** 设置应用的渠道来源 */
    public static void setReferrer(String ref)
    {
        // Null or empty input is ignored, so the previous referrer stays.
        if (TextUtils.isEmpty(ref))
            return;

        referrer = ref;
        // Persisting the value makes getReferrer return it on later launches, ahead of the
        // fallback file.
        PreferenceUtils.putStringToDefault("pref_referrer", ref);
    }

    /**
     * 当JSONObject的值不空时才加入
     */
    private static void putIfNotEmpty(JSONObject jsonObject, String key, String value) {
        // A JSONException from put is swallowed, which drops only that entry.
        if (!TextUtils.isEmpty(value)) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Uses the same cache-then-fallback order as getReferrer, with ResourceUtil as the fallback
     * source.
     */
    public static String getAppKey(Context context)
    {
        String appKey = PreferenceUtils.getString(context, "app_key", null);
        if (!TextUtils.isEmpty(appKey))
            return appKey;

        appKey = ResourceUtil.getAppKey(context);
        if (!TextUtils.isEmpty(appKey))
            PreferenceUtils.putStringToDefault("app_key", appKey);
        return appKey;
    }

    public static String getGameName(Context context)
    {
        String gameName = PreferenceUtils.getString(context, "game_name", null);
        if (!TextUtils.isEmpty(gameName))
            return gameName;

        gameName = ResourceUtil.getGameName(context);
        if (!TextUtils.isEmpty(gameName))
            PreferenceUtils.putStringToDefault("game_name", gameName);
        return gameName;
    }

    /**
     * These setters change only the static fields; getUserInfo reads preference keys instead, so
     * these setters do not affect its output.
     */
    public static void setUserNickname(String userNickname) {
        AppEnvironment.userNickname = userNickname;
    }

    public static void setUserId(String userId) {
        AppEnvironment.userId = userId;
    }

    public static void setUserImageUrl(String userImageUrl) {
        AppEnvironment.userImageUrl = userImageUrl;
    }

    /**
     * Builds a new object on each call; when no user keys are stored the result is "{}".
     */
    public static JSONObject getUserInfo(Context context) {
        JSONObject jsonObject = new JSONObject();

        String userId = PreferenceUtils.getString(context, "user_id", null);
        putIfNotEmpty(jsonObject, "id", userId);

        String userNickname = PreferenceUtils.getString(context, "user_nick_name", null);
        putIfNotEmpty(jsonObject, "nickname", userNickname);

        String userImageUrl = PreferenceUtils.getString(context, "pic_url", null);
        putIfNotEmpty(jsonObject, "image_url", userImageUrl);

        return jsonObject;
    }

    public static String getUserInfoJson(Context context) {
        return getUserInfo(context).toString();
    }
}
