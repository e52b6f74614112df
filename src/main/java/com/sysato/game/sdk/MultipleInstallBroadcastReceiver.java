/*
 * Relays the Play Store install-referrer broadcast to every other receiver in this app that
 * listens for the same action, then stores and tracks the referrer. The broadcast is delivered to
 * this receiver. It builds each sibling receiver by reflection, hands it the same context and
 * intent, and only then records the referrer through AppEnvironment, PreferenceUtils and Tracker.
 */
package com.sysato.game.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.bravovio.analytics.Tracker;
import com.bravovio.util.AppEnvironment;
import com.bravovio.util.PreferenceUtils;

import java.util.List;

/**
 * 胶水类，用于分发多个接收者
 */

public class MultipleInstallBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored entirely, so no sibling receiver is called and nothing is
        // stored.
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            PackageManager packageManager = context.getPackageManager();
            // With flags 0, this returns every receiver on the device that matches the action, so
            // the filter below narrows the list to this package.
            List<ResolveInfo> infos = packageManager
                    .queryBroadcastReceivers(
                            new Intent("com.android.vending.INSTALL_REFERRER"), 0);
            for (ResolveInfo info : infos) {
                // This receiver is skipped so that it does not instantiate and call itself again
                // without end.
                if (info.activityInfo.packageName.equals(context.getPackageName())
                        && !this.getClass().getName().equals(info.activityInfo.name)) {
                    try {
                        Class<?> clazz = Class.forName(info.activityInfo.name);
                        // newInstance needs a public no-argument constructor. Anything thrown
                        // while loading or running a sibling is dropped, and the loop goes on to
                        // the next receiver.
                        BroadcastReceiver receiver = (BroadcastReceiver) clazz.newInstance();
                        receiver.onReceive(context, intent);
                    } catch (Throwable t) {
                    }
                }
            }

            // The referrer stays "" when the intent has no extras. getString yields null when the
            // extras lack a "referrer" key.
            String referrer = "";
            Bundle extras = intent.getExtras();
            if (extras != null) {
                referrer = extras.getString("referrer");
            }
            // The broadcast may start the process before the game has run AppEnvironment.init, so
            // the application context that storing and logging need is handed on here.
            AppEnvironment.appContext = context.getApplicationContext();
            PreferenceUtils.setApplication((Application) AppEnvironment.appContext);
            AppEnvironment.setReferrer(referrer);
            Tracker.trackEvent(referrer);
        }
    }
}
