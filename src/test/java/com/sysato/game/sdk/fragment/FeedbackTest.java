/*
 * Checks the feedback screen reached from the float menu on a device with no SIM. The player's
 * history shows as bubbles, right or left by the entry type given to the stub. A message typed
 * under a chosen type is sent, appended to the list, and the input is cleared. Pressing send
 * before choosing a type and typing shows the no_feedback toast; with network access off, sending
 * shows no_network and sends nothing.
 */
package com.sysato.game.sdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.bravovio.util.AppEnvironment;
import com.sysato.game.sdk.SysatoActivity;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.ui.FeedbackView;
import com.sysato.game.sdk.ui.LeftBubbleView;
import com.sysato.game.sdk.ui.RightBubbleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.FloatStub;
import testing.Game;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void historyShowsAndATypedMessageIsSentFromADeviceWithoutSim() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM state is set before the game starts, so init finds a device without a SIM.
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Activity game = Game.loggedIn();
        // The type-0 entry shows as a right bubble and the type -1 entry as a left one, as the
        // checks below show.
        Game.player.feedback.add(FloatStub.entry("Cannot buy gems", 0));
        Game.player.feedback.add(FloatStub.entry("Fixed, thanks!", -1));
        Game.showFloatWindow(game);
        SysatoActivity screen = Game.open(Game.click(Game.openMenu().feedbackButton));
        FeedbackView view = ((FeedbackFragment) screen.hostedFragment).feedbackView;
        // The history loads from the stub in the background.
        Wait.until(() -> view.feedbackList.getChildCount() == 2);
        assertEquals("Cannot buy gems", text(((RightBubbleView) view.feedbackList.getChildAt(0)).messageView));
        assertEquals("Fixed, thanks!", text(((LeftBubbleView) view.feedbackList.getChildAt(1)).messageView));
        // The history pane ends where the screen does.
        assertEquals(view.getHeight(), ((View) view.historyScroll.getParent()).getBottom());
        // The input's padding is what its nine-patch's bottom and right markers say: 5 px a side.
        assertEquals(new Rect(5, 5, 5, 5), new Rect(view.contentInput.getPaddingLeft(), view.contentInput.getPaddingTop(),
                view.contentInput.getPaddingRight(), view.contentInput.getPaddingBottom()));

        // The list title leaves the history for the input form; after a send the history shows
        // again, so it is clicked again later.
        view.listTitle.performClick();
        view.commitButton.performClick();
        assertEquals(ResourceUtil.getLocalizedString(game, "no_feedback"), ShadowToast.getTextOfLatestToast());
        // The type tagged feedback_content is stored as category 2, as checked below.
        view.adviceView.typeSelector.findViewWithTag("feedback_content").performClick();
        view.contentInput.setText("The shop is closed");
        view.commitButton.performClick();
        Wait.until(() -> view.feedbackList.getChildCount() == 3);
        assertEquals("The shop is closed", text(((RightBubbleView) view.feedbackList.getChildAt(2)).messageView));
        // The stub stored the new entry third, with its category.
        assertEquals(2, Game.player.feedback.get(2).get("category"));
        assertEquals(ResourceUtil.getLocalizedString(game, "feedback_msg_success"), ShadowToast.getTextOfLatestToast());
        // A successful send returns to the history.
        assertTrue(view.isHistoryShown());
        assertEquals("", text(view.contentInput));

        // Without a network (as init finds it on such a device) nothing is sent.
        AppEnvironment.hasNetworkAccess = false;
        view.listTitle.performClick();
        view.contentInput.setText("Again");
        view.commitButton.performClick();
        assertEquals(ResourceUtil.getLocalizedString(game, "no_network"), ShadowToast.getTextOfLatestToast());
        // The count stays at 3, so nothing reached the stub.
        assertEquals(3, Game.player.feedback.size());
    }
}
