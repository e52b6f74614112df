/*
 * Checks that pay and query both fail with the no-network message when the stubbed server answers
 * that the pay channel is none. Each call is started, the SDK screen is opened to run it, and the
 * test waits for the listener's failure. After the failed pay, the test also checks that the
 * screen finishes.
 */
package com.sysato.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.GameCenterStub;
import testing.Game;
import testing.Wait;

/**
 * The server's answer of which pay channel to use is kept for an hour: a class of its own starts
 * without it.
 */
@RunWith(RobolectricTestRunner.class)
public class NoPayChannelTest {
    private final Game.PayEvents events = new Game.PayEvents();

    @Test
    public void payAndQueryFailWhenTheServerNamesNoChannel() throws Exception {
        // Set before logging in so the channel lookup made then gets this answer.
        GameCenterStub.paymentType = "none";
        Activity game = Game.loggedIn();
        SysatoUtils.pay(game, 1, "x", events);
        SysatoActivity screen = Game.open(game);
        Wait.until(() -> !events.isEmpty());
        assertEquals("[failed 1 x No network connection]", events.toString());
        assertTrue(screen.isFinishing());

        List<String> failed = new ArrayList<>();
        // Only onQueryFailed records anything, so a success would leave the list empty and the
        // wait below would not end.
        SysatoUtils.query(game, new OnQueryListener() {
            public void onQuerySuccess(PayItem[] items) {
            }

            public void onQueryFailed(String msg) {
                failed.add(msg);
            }
        });
        Game.open(game);
        Wait.until(() -> !failed.isEmpty());
        assertEquals("[No network connection]", failed.toString());
    }
}
