/*
 * Robolectric tests of paying when the stubbed game center names the Google channel. Each test
 * starts the game, logs in, asks the SDK to pay for an item and checks, in order, the events the
 * pay listener gets. It also checks what the stub server last received on the purchase path. The
 * first test depends on its order of steps: with no purchase set on the billing stub the pay ends
 * as cancelled, and only after setPurchase does a second pay succeed and get reported.
 */
package com.sysato.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.vending.billing.PlayBilling;
import com.sysato.game.sdk.ui.OtherPayView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import stubs.GameCenterStub;
import stubs.StubServers;
import testing.Game;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayPayTest {
    /**
     * Path of the stub server's purchase report; last() returning null here means no report was
     * sent.
     */
    private static final String PURCHASE = "/api/googlePlay/purchase";
    private final Game.PayEvents events = new Game.PayEvents();
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Set before Game.start so the game that starts sees the Google channel.
        GameCenterStub.paymentType = "google";
        game = Game.start();
        Game.logIn(game);
    }

    /** Pays for the item through the Google Play button. */
    private SysatoActivity payWithButton(int item) {
        SysatoUtils.pay(game, item, "extra-9", events);
        SysatoActivity screen = Game.open(game);
        Game.waitFor(screen, OtherPayView.class).performClick();
        return screen;
    }

    @Test
    public void unpaidPlayAnswerFailsAndPurchaseSetByTestIsReportedAndSucceeds() {
        SysatoActivity first = payWithButton(2);
        ShadowLooper.idleMainLooper();
        // With no purchase set on the billing stub the pay fails as cancelled, the screen finishes
        // and nothing is reported.
        assertEquals("[failed 2 extra-9 Payment cancelled]", events.toString());
        assertTrue(first.isFinishing());
        assertNull(StubServers.last(PURCHASE));

        PlayBilling.setPurchase("gems_600", 4990000, "USD");
        payWithButton(2);
        Wait.until(() -> events.size() == 2);
        assertEquals("success 2 extra-9", events.get(1));
        StubServers.Request report = StubServers.last(PURCHASE);
        // The report carries the price amount and currency that setPurchase gave, plus the extra
        // data passed to pay.
        assertEquals("4990000 USD extra-9", report.decrypted("price_amount") + " " + report.decrypted("price_code")
                + " " + report.decrypted("extra_data"));
        // The raw purchase data must hold an orderId equal to the reported id; the data itself is
        // the failure message.
        assertTrue(report.decrypted("data"), report.decrypted("data").contains("\"orderId\":\"" + report.decrypted("id") + "\""));
    }

    @Test
    public void itemWithoutPlayProductFails() {
        SysatoUtils.pay(game, 5, "extra-9", events);
        Game.open(game);
        Wait.until(() -> !events.isEmpty());
        assertEquals("[failed 5 extra-9 This item is not for sale here]", events.toString());
    }
}
