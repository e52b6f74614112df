/*
 * Reports floating-window usage events. buildPayload collects a timestamp, device info, the event
 * type and the package name into a JSON object, and report serializes it to a string. upload then
 * compresses that string with DeflateCodec and posts the raw bytes as the request body. The four
 * public event names are the type values callers pass in.
 */
package com.sysato.game.sdk.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sysato.game.sdk.report.DeflateCodec;
import com.sysato.game.sdk.resource.DeviceInfoHelper;
import com.bravovio.web.HttpRequest;
import com.bravovio.web.HttpRequestManager;

public class SuspensionWindowTracker {
    private static String baseUrl = "https://game-center.example/api/";
    /**
     * Built from baseUrl once, when the class is initialized, so later changes to baseUrl do not
     * reach this URL.
     */
    private static String uploadSuspensionWindowUrl = baseUrl + "track/uploadSuspensionWindow";

    public static String informationIntoEvent = "information_into";
    public static String gameCenterIntoEvent = "game_center_into";
    public static String upDataHeadIconEvent = "up_data_head_icon";
    public static String floatSwitchOffEvent = "float_switch_off";


    public static JSONObject buildPayload(Context context, String type) {
        JSONObject json = new JSONObject();
        // This is milliseconds, unlike the seconds-based "s" value that GameCenterApi sends.
        json.put("timestamp", System.currentTimeMillis());
        json.put("devices_info", DeviceInfoHelper.getDeviceInfo(context));
        json.put("type", type);
        json.put("package_name", context.getPackageName());
        return json;
    }

    /**
     * 上报悬浮窗数据
     */
    public static void upload(String data) {
        HttpRequest httpRequest = HttpRequest.post(uploadSuspensionWindowUrl);
        byte[] compressed = DeflateCodec.compress(data);
        httpRequest.setBody(compressed);
        // No response class or callback is given, so callers get no result back from this upload.
        HttpRequestManager.sendRequest(httpRequest, null, null, 0, null);
    }

    public static void report(Context context, String type) {
        upload(buildPayload(context, type).toJSONString());
    }
}
