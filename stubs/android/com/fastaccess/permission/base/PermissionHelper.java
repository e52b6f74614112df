package com.fastaccess.permission.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.fastaccess.permission.base.callback.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement for the fastaccess permission library's PermissionHelper (not served by a
 * registry), with the members the SDK calls. It checks and asks through the Android API and
 * reports to the activity, which must implement OnPermissionCallback. The overlay permission
 * (SYSTEM_ALERT_WINDOW) is asked for on the system's settings screen; its outcome is read when
 * the activity passes that screen's result to onActivityForResult.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 0x7a01;
    public static final int OVERLAY_REQUEST_CODE = 0x7a02;
    private final Activity activity;
    private final OnPermissionCallback callback;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
        this.callback = (OnPermissionCallback) activity;
    }

    public static PermissionHelper getInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    /**
     * Before Android 6 nothing is asked. A granted permission is reported as pre-granted; one the
     * user refused before needs an explanation first; any other is asked for.
     */
    public void request(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onNoPermissionNeeded();
        } else if (isGranted(activity, permission)) {
            callback.onPermissionPreGranted(permission);
        } else if (!isOverlay(permission) && activity.shouldShowRequestPermissionRationale(permission)) {
            callback.onPermissionNeedExplanation(permission);
        } else {
            requestAfterExplanation(permission);
        }
    }

    public void requestAfterExplanation(String permission) {
        requestAfterExplanation(new String[] { permission });
    }

    public void requestAfterExplanation(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;
        List<String> runtime = new ArrayList<String>();
        for (String permission : permissions) {
            if (isOverlay(permission)) {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName())), OVERLAY_REQUEST_CODE);
            } else {
                runtime.add(permission);
            }
        }
        if (!runtime.isEmpty())
            activity.requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
    }

    /**
     * Reports the overlay permission once the settings screen returns; other results are not
     * this helper's.
     */
    public void onActivityForResult(int requestCode) {
        if (requestCode != OVERLAY_REQUEST_CODE)
            return;
        String[] overlay = { Manifest.permission.SYSTEM_ALERT_WINDOW };
        if (isGranted(activity, overlay[0]))
            callback.onPermissionGranted(overlay);
        else
            callback.onPermissionDeclined(overlay);
    }

    /** The given permissions that are not granted. */
    public static String[] declinedPermissions(Context context, String[] permissions) {
        List<String> declined = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isGranted(context, permission))
                declined.add(permission);
        }
        return declined.toArray(new String[0]);
    }

    private static boolean isOverlay(String permission) {
        return Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission);
    }

    private static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        if (isOverlay(permission))
            return Settings.canDrawOverlays(context);
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
