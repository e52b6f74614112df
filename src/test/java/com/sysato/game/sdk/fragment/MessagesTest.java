/*
 * Checks the message center reached from the float menu's news button. With no messages its empty
 * view shows; with two stub messages the list shows them newest first. A row opens a web page
 * screen at the message's link. That page's web client cancels the load on an SSL error even when
 * the dialog's positive button is pressed.
 */
package com.sysato.game.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Layout;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import com.sysato.game.sdk.SysatoActivity;
import com.sysato.game.sdk.ui.InfoCardView;
import com.sysato.game.sdk.ui.InfoListLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubs.FloatStub;
import testing.Game;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Waits for either the adapter to be set or the empty view to show, so both outcomes can be
     * checked.
     */
    private static InfoListLayout openList() {
        SysatoActivity screen = Game.open(Game.click(Game.openMenu().newsButton));
        InfoListLayout list = ((MessageCenterFragment) screen.hostedFragment).contentView;
        Wait.until(() -> list.list.getAdapter() != null || list.emptyView.getVisibility() == View.VISIBLE);
        return list;
    }

    @Test
    public void listShowsTheServersMessagesNewestFirstAndARowOpensItsPage() throws Exception {
        Activity game = Game.loggedIn();
        Game.showFloatWindow(game);
        InfoListLayout empty = openList();
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
        // The title, longer than the "login" text the bar starts with, has room for all of it.
        TextView title = empty.header.titleText;
        // getDesiredWidth measures the whole title on one line, which must fit within the view's
        // width.
        assertTrue(Layout.getDesiredWidth(title.getText(), title.getPaint()) <= title.getWidth());

        FloatStub.message("Welcome", "Read me", "2024-05-01 11:00:00", "http://game-center.example/news/1");
        FloatStub.message("Event", "Tonight", "2024-05-02 18:00:00", "http://game-center.example/news/2");
        InfoListLayout list = openList();
        // Robolectric's list view makes no rows until populateItems is called.
        shadowOf(list.list).populateItems();
        assertEquals(2, list.list.getChildCount());
        // The message with the later time comes first.
        InfoCardView newest = (InfoCardView) list.list.getChildAt(0);
        assertEquals("Event", newest.titleView.getText().toString());
        assertEquals("Tonight", newest.subtitleView.getText().toString());
        assertEquals("2024-05-02 18:00:00", newest.rightView.getText().toString());

        SysatoActivity page = Game.open(Game.click(newest));
        // A row opens the web page screen with action 10.
        assertEquals(10, page.getIntent().getIntExtra("auto_action", 0));
        WebPageFragment web = (WebPageFragment) page.hostedFragment;
        assertEquals("http://game-center.example/news/2", shadowOf(web.webPanel.webView).getLastLoadedUrl());

        // A certificate error stops the load, whichever button the user taps.
        List<String> outcome = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            public void proceed() {
                outcome.add("proceed");
            }

            public void cancel() {
                outcome.add("cancel");
            }
        };
        // Calls the web view client's SSL callback directly, with a handler that records which of
        // its methods is called.
        shadowOf(web.webPanel.webView).getWebViewClient().onReceivedSslError(web.webPanel.webView, handler, null);
        // Even the positive button leads to cancel.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[cancel]", outcome.toString());
    }
}
