/*
 * Checks that an item query fails at once with error_code=1004 while logged out, with no screen
 * opened. After login, the query lists the server's items through the listener once the SDK screen
 * runs it, and the screen then finishes by itself.
 */
package com.sysato.game.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testing.Game;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class QueryTest {
    @Test
    public void queryListsServerItemsAndLoggedOutGetsErrorCode() throws Exception {
        List<String> got = new ArrayList<>();
        // One listener records both outcomes, so the list shows the results in the order they
        // arrived.
        OnQueryListener listener = new OnQueryListener() {
            public void onQuerySuccess(PayItem[] items) {
                for (PayItem item : items)
                    got.add(item.item_id + " " + item.name + " " + item.price);
            }

            public void onQueryFailed(String msg) {
                got.add(msg);
            }
        };
        Activity game = Game.start();
        SysatoUtils.query(game, listener);
        // The failure is delivered inside the call, so no wait is needed.
        assertEquals("[error_code=1004]", got.toString());

        Game.logIn(game);
        SysatoUtils.query(game, listener);
        SysatoActivity screen = Game.open(game);
        // Three entries: the earlier error plus the two items.
        Wait.until(() -> got.size() == 3);
        assertEquals("[error_code=1004, 1 100 gems 0.99, 2 600 gems 4.99]", got.toString());
        Wait.until(screen::isFinishing);
    }
}
