/*
 * Drives the ad handler through GameAgent JSON tasks against a game that is launched once and
 * shared by every test. The tests check what appears on screen, what the game hears through the
 * Game log tag, and what reaches the monitoring endpoint. Each task is followed by 100 ms of
 * looper time so its effects show before the assertions. Weights make adnet_b the interstitial
 * pick, an ignore list forces adnet_a, and web-ad settings in ShareManager can send the
 * interstitial to a WebViewActivity instead of a dialog.
 */
package cymezo.dorletor.agent.taskhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorletor.agent.GameAgent;
import com.dorletor.game.GameActivity;
import com.example.adnetwork.StandInVideo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cymezo.dorletor.agent.activity.WebViewActivity;
import cymezo.dorletor.general.ShareManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.AgentStub;
import stubs.StubServers;
import testing.Launch;
import testing.Started;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class AdTaskHandlerTest {
    /**
     * The field is static and set once, so dialogs, banners and ShareManager settings that one
     * test leaves behind are still there for the next test.
     */
    private static GameActivity game;

    @Before
    public void startGame() throws Exception {
        if (game != null)
            return;
        AgentStub.reviewing = 0;
        // Weights of 1 and 1000000 leave adnet_a only about one chance in 1000001, so every
        // interstitial pick here is expected to be adnet_b.
        AgentStub.adRatios.put("InterstitialAd", Map.of("adnet_a", 1, "adnet_b", 1000000));
        AgentStub.adRatios.put("BannerAd", Map.of("adnet_a", 1));
        AgentStub.adRatios.put("VideoAd", Map.of("adnet_b", 1));
        game = (GameActivity) Launch.toGame(null).top();
    }

    /**
     * Builds an ad-group task with param spliced in raw, so param must be empty or JSON members
     * such as "ignore":["adnet_b"].
     */
    private static void task(String func, String param) {
        GameAgent.execTask("{\"group\":\"ad\",\"func\":\"" + func + "\",\"param\":{" + param + "}}");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns the messages the game side logged under the tag Game, such as ad show, ad dismissed
     * and reward lines.
     */
    private static List<String> heard() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Game"))
            messages.add(item.msg);
        return messages;
    }

    /** The view showing that text in the window, or null. */
    private static View find(Window window, String text) {
        ArrayList<View> views = new ArrayList<>();
        window.getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }

    /** The text of the ad dialog showing, or null. */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts. The text searched for is " ad", which
        // matches labels such as adnet_b interstitial ad.
        View text = dialog != null && dialog.isShowing() ? find(dialog.getWindow(), " ad") : null;
        return text == null ? null : ((TextView) text).getText().toString();
    }

    /**
     * Dismisses the latest dialog and runs pending looper work so that the dismissal callbacks
     * fire.
     */
    private static void closeDialog() {
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void interstitialIsPickedByWeightSkipsIgnoredNetworksOrIsAWebAdByProbability() {
        task("showInterstitial", "");
        assertEquals("adnet_b interstitial ad", dialogText());
        closeDialog();
        assertTrue(heard().containsAll(List.of("ad show", "ad dismissed")));

        // Ignoring adnet_b leaves adnet_a as the only interstitial candidate.
        task("showInterstitial", "\"ignore\":[\"adnet_b\"]");
        assertEquals("adnet_a interstitial ad", dialogText());
        closeDialog();

        String page = AgentStub.page("/page/web-ad.html", "Web ad");
        // With a one-entry web ad list and a show probability of 100, the next interstitial opens
        // the page instead of a dialog.
        ShareManager.updateKey("ad_web_config", "[\"" + page + "\"]");
        ShareManager.updateKey("ad_web_show_probability", "100");
        Started.by(game);
        task("showInterstitial", "");
        Intent web = Started.last(game);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
        // The web ad replaces the dialog, so no ad dialog is showing.
        assertNull(dialogText());
        // With probability 0 the web ad is never chosen. No started intent carries the page url,
        // and the weighted pick shows adnet_b again.
        ShareManager.updateKey("ad_web_show_probability", "0");
        task("showInterstitial", "");
        assertTrue(Started.by(game).stream().noneMatch(i -> page.equals(i.getStringExtra("url"))));
        assertEquals("adnet_b interstitial ad", dialogText());
        closeDialog();
    }

    @Test
    public void bannerShowsMovesAndCloses() {
        task("showBannerAd", "");
        View banner = find(game.getWindow(), "adnet_a banner ad");
        // A new banner is placed at the bottom of the content frame.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        // gravity TOP with pointy 40 moves the banner to the top with a top margin of 40.
        task("setBannerAdGravity", "\"gravity\":" + Gravity.TOP + ",\"pointy\":40");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(40, params.topMargin);

        task("closeBannerAd", "");
        // After closeBannerAd, no view with banner ad text remains in the window.
        assertNull(find(game.getWindow(), "banner ad"));
    }

    @Test
    public void rewardedVideoPlaysAndItsRewardReachesTheListener() {
        task("showVideoAd", "");
        assertEquals("adnet_b video ad playing", dialogText());
        // Just before PLAY_MILLIS the video dialog is still showing and no reward has been heard.
        // The last 500 ms end the video, close the dialog and deliver reward adnet_b.
        ShadowLooper.idleMainLooper(StandInVideo.PLAY_MILLIS - 500, TimeUnit.MILLISECONDS);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(!heard().contains("reward adnet_b"));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(dialogText());
        assertTrue(heard().containsAll(List.of("ad dismissed", "reward adnet_b")));
    }

    @Test
    public void showsAndClicksReachMonitoringWithNetworkTypeAndAction() {
        task("showInterstitial", "");
        // Clicking the view whose text contains the network name counts as an ad click.
        find(ShadowDialog.getLatestDialog().getWindow(), "adnet_b").performClick();
        closeDialog();
        task("showBannerAd", "");
        find(game.getWindow(), "adnet_a banner ad").performClick();
        task("closeBannerAd", "");
        task("showVideoAd", "");
        find(ShadowDialog.getLatestDialog().getWindow(), "adnet_b").performClick();
        // The video is played to its end so that its dialog closes.
        ShadowLooper.idleMainLooper(StandInVideo.PLAY_MILLIS, TimeUnit.MILLISECONDS);
        assertTrue(heard().contains("ad click"));
        // Each show and each click must reach /api/sdkAd/monitor as platform, ad type and action,
        // and interstitials report their type as insertScreen. Wait.until allows for requests that
        // arrive late.
        for (String report : List.of("adnet_b insertScreen show", "adnet_b insertScreen click", "adnet_a banner show",
                "adnet_a banner click", "adnet_b video show", "adnet_b video click"))
            Wait.until(() -> StubServers.requests("/api/sdkAd/monitor").stream().anyMatch(r -> report.equals(
                    r.param("adPlatformKey") + " " + r.param("adType") + " " + r.param("action"))));
    }
}
