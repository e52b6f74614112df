/*
 * Static entry points for the floating window: two set FloatWindowService.enabled, one starts the
 * service, and one removes the menu and icon through the manager singleton before stopping the
 * service.
 */
package com.sysato.game.sdk.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sysato.game.sdk.service.FloatWindowService;

public class FloatWindowController {
    private static final String TAG = FloatWindowController.class.getSimpleName();

    public static void enableFloatWindow() {
        FloatWindowService.enabled = true;
    }

    public static void startFloatService(Context context) {
        Intent intent = new Intent(context, FloatWindowService.class);
        context.startService(intent);
    }

    public static void disableFloatWindow() {
        FloatWindowService.enabled = false;
    }

    /**
     * The menu is removed before the icon, and the service stops after both are removed.
     */
    public static void stopFloatWindow(Context context) {
        // getInstance creates the manager on first use, holding this context; if the manager
        // already exists, this context is not stored.
        FloatWindowManager fwm = FloatWindowManager.getInstance(context);
        fwm.hideMenu(context);
        fwm.hideIcon(context);
        Intent intent = new Intent(context, FloatWindowService.class);
        context.stopService(intent);
        Log.e(TAG, "dismiss: ");
    }
}
