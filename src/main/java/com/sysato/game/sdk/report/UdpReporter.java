/*
 * Singleton that, once started, builds a JSON snapshot of device, app and user fields from
 * AppEnvironment. It sends the snapshot through UdpSender to a fixed UDP endpoint every 10
 * seconds, using ReportTask on a main-looper Handler. start creates the sender and schedules the
 * task; stop cancels it and closes the socket.
 */
package com.sysato.game.sdk.report;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.bravovio.util.AppEnvironment;

/**
 * 每隔10秒通过UDP上报设备信息和用户信息
 * 
 */
public class UdpReporter {

    private static UdpReporter instance = null;

    /**
     * Main-looper handler, so building the JSON runs on the UI thread while the send itself runs
     * on a new thread.
     */
    Handler handler;

    Runnable reportTask;

    /**
     * Null while stopped; reportDeviceInfo sends nothing then.
     */
    private UdpSender sender;

    /**
     * Fixed destination; SendTask resolves its host and sends to its port.
     */
    private static final Uri serverUri = Uri.parse("udp://game.center.example:10000");

    private UdpReporter() {
        reportTask = new ReportTask(this);
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazy creation without synchronization, so the first call should come from a single thread.
     */
    public static UdpReporter getInstance() {
        if (instance == null) {
            instance = new UdpReporter();
        }

        return instance;
    }

    public static void prepare() {

    }

    public static void start() {
        getInstance().startReporting();
    }

    public static void stop() {
        getInstance().stopReporting();
    }

    public static void release() {

    }

    public static void attach() {

    }

    public static void detach() {

    }

    /**
     * Calling start again resets the 10-second delay instead of adding a second schedule, because
     * removeCallbacks clears every queued copy of reportTask first.
     */
    private void startReporting() {
        if (sender == null)
            sender = new UdpSender();

        handler.post(reportTask);
        handler.removeCallbacks(reportTask);
        handler.postDelayed(reportTask, 10 * 1000);

    }

    /**
     * Cancels queued reports and closes the socket; a later start creates a new UdpSender.
     */
    private void stopReporting() {
        handler.removeCallbacks(reportTask);

        if (sender != null) {
            sender.close();
            sender = null;
        }
    }

    /**
     * Keys starting with an underscore hold device and app facts. uid, level and sid take
     * AppEnvironment.userId, userNickname and userImageUrl.
     */
    final void reportDeviceInfo() {

        JSONObject obj = new JSONObject();

        putLong(obj, "_", System.currentTimeMillis());
        putString(obj, "_udid", AppEnvironment.udid);
        putString(obj, "_channel", AppEnvironment.channel);
        putString(obj, "_model", Build.MODEL);
        putString(obj, "_brand", Build.MANUFACTURER);
        putString(obj, "_ov", AppEnvironment.osVersion);
        putString(obj, "_v", AppEnvironment.versionName);
        putString(obj, "_package", AppEnvironment.packageName);
        putString(obj, "_locale", Locale.getDefault().getLanguage());
        putString(obj, "_network", AppEnvironment.networkType);
        putString(obj, "_carrier", AppEnvironment.carrier);
        putString(obj, "_resolution", AppEnvironment.resolution);
        putString(obj, "_aid", AppEnvironment.androidId);
        putString(obj, "_referrer", AppEnvironment.referrer);

        putString(obj, "uid", AppEnvironment.userId);
        putString(obj, "level", AppEnvironment.userNickname);
        putString(obj, "sid", AppEnvironment.userImageUrl);

        // The JSON text starts with "{", so UdpSender takes its default path and sends it
        // deflate-compressed.
        if (sender != null) {
            sender.send(serverUri, obj.toString());
        }
    }

    private void putLong(JSONObject obj, String key, long value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {

        }
    }

    /**
     * Null or empty values are skipped, so AppEnvironment fields that are not set do not appear as
     * keys.
     */
    private void putString(JSONObject obj, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                obj.put(key, value);
            } catch (JSONException e) {

            }
        }
    }
}
