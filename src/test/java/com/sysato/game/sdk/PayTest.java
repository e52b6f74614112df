/*
 * Tests the web pay path. The cashier page is loaded from the stub server, and its call back into
 * the app is replayed by hand. A created order is reported pending at once; a poll on the search
 * path then reports it paid or failed once the stub settles it. Other cases cover paying while
 * logged out, cancelling the dialog and submitting an empty order id. The pay listener's events
 * and the stub server's search requests are checked throughout.
 */
package com.sysato.game.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bravovio.payment.PaymentLoader;
import com.bravovio.util.AppEnvironment;
import com.bravovio.util.PreferenceUtils;
import com.sysato.game.sdk.fragment.CashierPage;
import com.sysato.game.sdk.resource.PayDispatcher;
import com.sysato.game.sdk.ui.PaymentView;
import com.sysato.game.sdk.ui.WebOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.AccountStub;
import stubs.PayStub;
import stubs.StubServers;
import testing.Game;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Path the poll calls to ask for an order's status; counting requests here shows how often it
     * polled.
     */
    private static final String SEARCH = "/api/payment/search";
    private final Game.PayEvents events = new Game.PayEvents();

    /** Loads the cashier page as the web view would and gives its call to the app: (order, status). */
    private static Matcher loadCashier(String url) throws Exception {
        // The page is fetched directly, since Robolectric's web view runs no page script; the test
        // then finds the call the page would make.
        String page = new String(new URL(url).openStream().readAllBytes(), UTF_8);
        // group(1) is the quoted order id and group(2) the numeric status.
        Matcher call = Pattern.compile("sysato.onOrderCreated\\('([^']+)', (\\d+)\\)").matcher(page);
        // The page text is the failure message, so a page without the call shows what came back.
        assertTrue(page, call.find());
        return call;
    }

    private static void everyHalfMinuteUntil(BooleanSupplier condition) {
        Wait.until(() -> {
            // Each check first advances the main looper by 30 seconds, letting one poll interval
            // pass.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            return condition.getAsBoolean();
        });
    }

    @Test
    public void webPayMakesOrderReportedPendingThenPaid() throws Exception {
        Activity game = Game.start();
        Game.logIn(game);
        SysatoUtils.pay(game, 2, "extra-7", events);
        SysatoActivity screen = Game.open(game);
        PaymentView pay = Game.waitFor(screen, PaymentView.class);
        // The subtitle fills in only after the item list loads.
        Wait.until(() -> pay.footer.subtitleView.getText().length() > 0);
        // The subtitle joins the item's name and its price.
        assertEquals("600 gems  4.99", pay.footer.subtitleView.getText().toString());

        pay.footer.performClick();
        WebOverlayView cashier = Game.waitFor(screen, WebOverlayView.class);
        Matcher call = loadCashier(shadowOf(cashier.webView).getLastLoadedUrl());
        StubServers.Request page = StubServers.last("/api/payment/cashier");
        assertEquals("2 extra-7", page.param("item_id") + " " + page.param("extra_data"));
        // The cashier request carried the logged-in player's access token.
        assertSame(Game.player, AccountStub.byToken(page.param("access_token")));
        ((CashierPage) shadowOf(cashier.webView).getJavascriptInterface("sysato")).onOrderCreated(call.group(1), 0);
        Wait.until(() -> !events.isEmpty());
        assertEquals("[pending 2 extra-7]", events.toString());
        assertTrue(screen.isFinishing());

        // The poll asks every 30 seconds while the order is unpaid.
        everyHalfMinuteUntil(() -> StubServers.requests(SEARCH).size() >= 3);
        // Three searches ran while the order was unpaid, and no event followed the pending one.
        assertEquals(1, events.size());
        // Status 1 marks the order paid on the stub, so the next poll reports success.
        PayStub.settle(call.group(1), 1);
        everyHalfMinuteUntil(() -> events.size() == 2);
        assertEquals("success 2 extra-7", events.get(1));
        assertEquals(call.group(1), StubServers.last(SEARCH).param("order_id"));
    }

    @Test
    public void loggedOutOrCancelledPayFailsWithTheCodesMessages() throws Exception {
        Activity game = Game.start();
        // With no user id the pay fails at once, before any screen opens, so no wait is needed.
        AppEnvironment.setUserId(null);
        SysatoUtils.pay(game, 1, "x", events);
        assertEquals("[failed 1 x Please log in first]", events.toString());

        Game.logIn(game);
        // Clears the loaded pay type; the last wait shows it is loaded again even though the pay
        // was cancelled.
        PaymentLoader.sPaymentType = null;
        SysatoUtils.pay(game, 1, "x", events);
        SysatoActivity screen = Game.open(game);
        // Cancelling the dialog the screen shows ends the pay as cancelled and finishes the
        // screen.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("failed 1 x Payment cancelled", events.get(1));
        assertTrue(screen.isFinishing());
        Wait.until(() -> PaymentLoader.sPaymentType != null);
    }

    @Test
    public void pollReportsFailedOrderWithServerMessageAndSkipsEmptyOrder() throws Exception {
        Activity game = Game.loggedIn();
        // Counts the searches made so far, so only the ones from this test are compared.
        int searches = StubServers.requests(SEARCH).size();
        // An empty order id is skipped: the count at the end shows this call added no search.
        PayDispatcher.submitPayment("", 0, 1, "x", events);
        // Creates a real order on the stub by loading the cashier page with the saved user token.
        String order = loadCashier("https://pay.example/api/payment/cashier?item_id=1&access_token="
                + PreferenceUtils.getString(game, "user_token", null)).group(1);
        // Status -1 marks the order failed; the poll then reports it with the server's message.
        PayStub.settle(order, -1);
        PayDispatcher.submitPayment(order, 0, 1, "x", events);
        Wait.until(() -> !events.isEmpty());
        assertEquals("[failed 1 x The payment failed]", events.toString());
        // Only the second submit searched, hence searches + 1.
        assertEquals(searches + 1, StubServers.requests(SEARCH).size());
    }
}

