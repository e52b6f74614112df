package com.sysato.game.sdk.resource;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.bravovio.util.AppEnvironment;

/**
 * The device as the usage reports describe it, under the same names as the UDP report; values
 * that are not known are left out.
 */
public class DeviceInfoHelper {
	/**
	 * Returns a new object on every call, so callers may add to it freely.
	 */
	public static JSONObject getDeviceInfo(Context context) {
		JSONObject info = new JSONObject();
		// The AppEnvironment values are read at call time, so a value not set yet is simply left
		// out.
		info.put("_udid", AppEnvironment.udid);
		info.put("_channel", AppEnvironment.channel);
		info.put("_model", Build.MODEL);
		info.put("_brand", Build.MANUFACTURER);
		info.put("_ov", AppEnvironment.osVersion);
		info.put("_v", AppEnvironment.versionName);
		info.put("_package", context.getPackageName());
		info.put("_network", AppEnvironment.networkType);
		info.put("_carrier", AppEnvironment.carrier);
		info.put("_resolution", AppEnvironment.resolution);
		info.put("_aid", AppEnvironment.androidId);
		return info;
	}
}
