/*
 * Drives the float menu end to end. The stub serves a profile picture, two links and messages, the
 * float window is shown, and the menu's views are checked along with the intents its buttons
 * start. Buttons are told apart by the auto_action extra of the intent each starts. The unread
 * mark depends on message times: opening the news clears it, and only a message newer than the one
 * read sets it again.
 */
package com.sysato.game.sdk.floatpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.sysato.game.sdk.floatwindow.FloatWindowManager;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.ui.FloatMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.FloatStub;
import testing.Game;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
    /**
     * Compares the shown bitmap pixel by pixel with the expected resource bitmap.
     */
    private static boolean shows(ImageView view, Bitmap picture) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(picture);
    }

    private static int opens(View button) {
        // Returns 0 when the clicked view starts an intent without an auto_action extra.
        return Game.click(button).getIntExtra("auto_action", 0);
    }

    @Test
    public void menuShowsTheProfileLinksAndUnreadMarkAndOpensEachScreen() throws Exception {
        Activity game = Game.loggedIn();
        Game.player.imageUrl = FloatStub.picture(Game.png(Color.RED));
        FloatStub.links.add("http://game-center.example/center");
        FloatStub.links.add("http://game-center.example/me");
        FloatStub.message("Welcome", "Read me", "2024-05-01 11:00:00", "http://game-center.example/news/1");
        Game.showFloatWindow(game);
        // The unread flag is shared state set once the stub's messages are fetched.
        Wait.until(() -> FloatPanelManager.hasUnreadInformation);
        FloatMenuView menu = Game.openMenu();
        assertEquals("Mia", menu.titleText.getText().toString());
        // Names of the digit images expected at positions 0 to 2 of the menu's container.
        String[] digits = { "float_three", "float_zero", "float_five" };
        assertEquals(3, menu.container.getChildCount());
        for (int i = 0; i < 3; i++)
            assertTrue(shows((ImageView) menu.container.getChildAt(i), ResourceUtil.loadDensity320Bitmap(game, digits[i])));
        assertTrue(shows(menu.newsButton, ResourceUtil.loadHdpiBitmap(game, "float_btn_news_new_data")));
        // The picture loads in the background; red is the color the stub served.
        Wait.until(() -> Game.color(menu.pictureView) == Color.RED);
        Wait.until(() -> menu.gameCenterButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, menu.payButton.getVisibility());
        // The news button starts action 11, and opening it counts as reading the messages.
        assertEquals(11, opens(menu.newsButton));

        // Read: the mark is gone until a newer message (past noon) comes in.
        FloatMenuView again = Game.openMenu();
        assertTrue(shows(again.newsButton, ResourceUtil.loadHdpiBitmap(game, "float_btn_news")));
        assertEquals(9, opens(again.feedbackButton));
        FloatStub.message("Event", "At noon", "2024-05-01 12:30:00", "http://game-center.example/news/2");
        Wait.until(() -> FloatPanelManager.hasUnreadInformation);
        // The second message is timed after the first one, so the mark comes back.
        assertTrue(shows(Game.openMenu().newsButton, ResourceUtil.loadHdpiBitmap(game, "float_btn_news_new_data")));

        // The manager's menuWindow is the one the last openMenu put up.
        Wait.until(() -> FloatWindowManager.menuWindow.payButton.getVisibility() == View.VISIBLE);
        assertEquals(3, opens(FloatWindowManager.menuWindow.payButton));
        // Each of the two link buttons opens action 10 with the matching stub link as
        // message_center_url; the menu is reopened for each click.
        for (int i = 0; i < 2; i++) {
            Game.openMenu();
            // Waits on the second button, so both link buttons are shown before either is clicked.
            Wait.until(() -> FloatWindowManager.menuWindow.menuButtons[1].getVisibility() == View.VISIBLE);
            Intent link = Game.click(FloatWindowManager.menuWindow.menuButtons[i]);
            assertEquals(10, link.getIntExtra("auto_action", 0));
            assertEquals(FloatStub.links.get(i), link.getStringExtra("message_center_url"));
        }
        // The icon inside the menu opens action 8.
        assertEquals(8, opens(Game.openMenu().floatIcon));
    }
}
