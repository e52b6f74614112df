/*
 * Checks that an install-referrer broadcast, sent while no game has started, makes the app's
 * receiver store the referrer string in preferences. It also checks that the receiver writes the
 * referrer as an event name in the analytics database.
 */
package com.sysato.game.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.bravovio.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MultipleInstallBroadcastReceiverTest {
    @Test
    public void installReferrerIsStoredAndLoggedBeforeTheGameEverRuns() {
        Application app = RuntimeEnvironment.getApplication();
        String referrer = "utm_source=store&utm_campaign=spring";
        // setPackage makes the broadcast explicit, so only this app's receivers get it.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        // The receiver runs on the main looper, so the looper is idled before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(referrer, PreferenceUtils.getString(app, "pref_referrer", null));
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("analytics.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY)) {
            // stringForQuery reads the name column of the first row, which the test expects to
            // hold the referrer.
            assertEquals(referrer, DatabaseUtils.stringForQuery(db, "select name from events", null));
        }
    }
}
