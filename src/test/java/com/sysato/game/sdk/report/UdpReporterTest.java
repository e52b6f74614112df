/*
 * Checks that once the SDK's create and start calls have run, a report reaches the stub server as
 * one datagram per ten seconds of main-looper time, and that the series stops after onStop. Time
 * is moved forward with Robolectric's ShadowLooper rather than by sleeping. Wait.until waits for
 * each count. The second datagram is inflated and parsed as JSON, and its fields are compared with
 * the environment's udid, the package, the device model and the user id set before start.
 */
package com.sysato.game.sdk.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bravovio.util.AppEnvironment;
import com.sysato.game.sdk.SysatoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.InflaterInputStream;

import stubs.StubServers;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class UdpReporterTest {
    @Test
    public void reportReachesTheServerEveryTenSecondsUntilStop() throws Exception {
        StubServers.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SysatoUtils.onCreate(game);
        // The user id is set before onStart so that the reports carry it as uid.
        AppEnvironment.setUserId("1001");
        SysatoUtils.onStart(game);
        List<byte[]> received = StubServers.datagrams();
        // Ten seconds of looper time pass before each check, so each check expects exactly one
        // more datagram: one after the first ten seconds and two after twenty.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Wait.until(() -> received.size() == 1);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Wait.until(() -> received.size() == 2);

        // Each datagram is zlib-deflated, so InflaterInputStream restores the UTF-8 JSON text
        // before it is parsed.
        JSONObject report = JSON.parseObject(new String(
                new InflaterInputStream(new ByteArrayInputStream(received.get(1))).readAllBytes(), "UTF-8"));
        assertEquals(AppEnvironment.udid, report.getString("_udid"));
        assertEquals(game.getPackageName(), report.getString("_package"));
        assertEquals(Build.MODEL, report.getString("_model"));
        assertEquals("1001", report.getString("uid"));
        assertTrue(report.getLongValue("_") > 0);

        SysatoUtils.onStop(game);
        // Thirty more seconds of looper time after stop would cover three more periods. The
        // half-second real sleep gives any datagram in flight time to land, so a count still at
        // two shows that reporting stopped.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertEquals(2, received.size());
    }
}
