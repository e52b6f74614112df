/*
 * Checks that AppEnvironment.init fills the package, version, app key, game name, channel, a
 * resolution and a device id from the Robolectric activity. It then checks that
 * HttpConnectUtils.send adds the app key, device id, channel and network type as query parameters
 * to a request that set none.
 */
package com.bravovio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravovio.web.HttpConnectUtils;
import com.bravovio.web.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class AppEnvironmentTest {

    @Test
    public void initFillsFieldsAndDefaultQuery() throws Exception {
        AppEnvironment.init(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals("com.dorletor.keng6.sysato.gp1", AppEnvironment.packageName);
        assertEquals("1.0", AppEnvironment.versionName);
        assertEquals("security-app-key", AppEnvironment.appKey);
        assertEquals("Security", AppEnvironment.gameName);
        assertEquals("google", AppEnvironment.channel);
        // Only the shape of the resolution is checked (digits, x, digits, such as 480x800),
        // because its numbers depend on the emulated screen.
        assertTrue(AppEnvironment.resolution.matches("\\d+x\\d+"));
        assertNotNull(AppEnvironment.udid);

        StubServers.start();
        // The request URL sets no query of its own, so every parameter read below was added by
        // send.
        assertNotNull(HttpConnectUtils.send(HttpRequest.get("http://game-center.example/api/track/upload")));
        StubServers.Request seen = StubServers.last("/api/track/upload");
        assertEquals("security-app-key", seen.param("app_key"));
        assertEquals(AppEnvironment.udid, seen.param("_udid"));
        assertEquals("google", seen.param("_channel"));
        assertEquals(AppEnvironment.networkType, seen.param("_network"));
    }
}
