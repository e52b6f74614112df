/*
 * Checks the analytics tracker's record-then-upload cycle in Robolectric against StubServers. A
 * first activity start performs the initial upload. Then one activity visit, one event and one
 * crash are recorded as rows. Backdating the last upload time makes the next start send all three
 * tables in one secure request and empty them, and the test checks the sent JSON.
 */
package com.bravovio.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravovio.util.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    private static long rows(String table) {
        return DatabaseUtils.queryNumEntries(LocalStore.getDbHelper().getReadableDatabase(), table);
    }

    @Test
    public void recordsAndUploadsThenClears() throws Exception {
        StubServers.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppEnvironment.init(activity);

        Tracker.onActivityStart(activity);
        // Waiting until the first start has stamped last_upload_time means the rows recorded below
        // are counted on their own.
        Wait.until(() -> LocalStore.getLong("last_upload_time", 0L) != 0L);
        Tracker.onActivityStop(activity);
        Tracker.trackEvent("utm_source=test");
        // Calling the crash handler directly records one row in exceptions.
        new CrashReporter().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertEquals(1, rows("activities"));
        assertEquals(1, rows("events"));
        assertEquals(1, rows("exceptions"));

        int before = StubServers.requests("/api/track/upload").size();
        // Backdating by 101 minutes (101 * 60 * 1000 = 6,060,000 ms) makes the next
        // onActivityStart treat an upload as due.
        LocalStore.putLong("last_upload_time", System.currentTimeMillis() - 101 * 60 * 1000L);
        Tracker.onActivityStart(activity);
        // Emptied tables are the sign that the upload finished, so the wait is on the events count
        // rather than on the request list.
        Wait.until(() -> rows("events") == 0);
        assertEquals(0, rows("activities") + rows("exceptions"));
        assertEquals(before + 1, StubServers.requests("/api/track/upload").size());
        assertTrue(StubServers.last("/api/track/upload").secure);
        JSONObject sent = JSON.parseObject(StubServers.last("/api/track/upload").inflatedBody());
        assertEquals("utm_source=test", sent.getJSONArray("events").getJSONObject(0).getString("name"));
        assertEquals(activity.getClass().getSimpleName(),
                sent.getJSONArray("activities").getJSONObject(0).getString("activity"));
        assertTrue(sent.getJSONArray("exceptions").getJSONObject(0).getString("exception").contains("boom"));
    }
}
