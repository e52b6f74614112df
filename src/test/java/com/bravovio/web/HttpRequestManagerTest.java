/*
 * Runs HttpRequestManager.sendRequest against StubServers and blocks on its callback. The first
 * test checks three things: the reply is parsed into the requested type, the request carries both
 * the caller's query and the default ones, and a second request of the same type is answered from
 * the cache without reaching the server. The second test checks that a failed call still reaches
 * the callback, with a null result, after a request was sent.
 */
package com.bravovio.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravovio.util.AppEnvironment;
import com.sysato.game.sdk.modules.ApiPaymentType;
import com.sysato.game.sdk.modules.ApiUserLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.GameCenterStub;
import stubs.StubServers;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestManagerTest {
    private static final String PAYMENT_TYPE = "http://game-center.example/api/payment/checkPaymentType";

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        AppEnvironment.init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * Sends a GET with one query and waits for the callback. Slot 0 holds a marker and slot 1 the
     * parsed result. The wait is on the marker, not the result, so a null result still returns.
     */
    private static Object[] send(String url, Class<?> type) {
        final Object[] got = new Object[2];
        HttpRequest request = HttpRequest.get(url);
        request.addQuery("package_name", "pkg");
        HttpRequestManager.sendRequest(request, type, (code, extra, result) -> {
            got[0] = "answered";
            got[1] = result;
        }, 7, null);
        Wait.until(() -> got[0] != null);
        return got;
    }

    @Test
    public void replyIsParsedWithDefaultQueryAndLocalCacheServesItAgain() {
        GameCenterStub.paymentType = "web";
        ApiPaymentType first = (ApiPaymentType) send(PAYMENT_TYPE, ApiPaymentType.class)[1];
        assertEquals("web", first.data);
        StubServers.Request seen = StubServers.last("/api/payment/checkPaymentType");
        assertEquals("pkg", seen.param("package_name"));
        assertEquals(AppEnvironment.packageName, seen.param("_package"));
        assertEquals(AppEnvironment.udid, seen.param("_udid"));

        // The stub now answers google, so reading web again, with no new request counted, shows
        // the second result came from the cache.
        GameCenterStub.paymentType = "google";
        int before = StubServers.requests("/api/payment/checkPaymentType").size();
        ApiPaymentType second = (ApiPaymentType) send(PAYMENT_TYPE, ApiPaymentType.class)[1];
        assertEquals("web", second.data);
        assertEquals(before, StubServers.requests("/api/payment/checkPaymentType").size());
        // getCachedResult is keyed by the result class and returns the same cached value without
        // any request.
        assertEquals("web", ((ApiPaymentType) HttpRequestManager.getCachedResult(ApiPaymentType.class)).data);
    }

    @Test
    public void failedCallGivesNull() {
        assertNull(send("http://game-center.example/api/nowhere", ApiUserLogin.class)[1]);
        // A request was still made, so the null comes from the failed reply and not from skipping
        // the call.
        assertTrue(StubServers.last("/api/nowhere") != null);
    }
}
