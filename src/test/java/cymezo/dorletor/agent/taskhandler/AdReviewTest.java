/*
 * Checks that while the server reports review mode, commands sent to GameAgent as JSON tasks show
 * no interstitial, no banner and no floating button, even though ad networks and a button ad are
 * all served. isAudit answers true. Any ad monitoring requests that are sent name only the ipeak
 * platform.
 */
package cymezo.dorletor.agent.taskhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dorletor.agent.GameAgent;
import com.dorletor.game.GameActivity;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cymezo.dorletor.general.ShareManager;

import stubs.AgentStub;
import stubs.Screens;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class AdReviewTest {

    @Test
    public void whileTheServerSaysInReviewNoAdNorFloatingButtonShows() throws Exception {
        StubServers.start();
        AgentStub.reviewing = 1;
        // Interstitial and banner networks and a HOME_SUSPENSION button ad are served, so only
        // review mode can keep them hidden.
        AgentStub.adRatios.put("InterstitialAd", Map.of("adnet_a", 1));
        AgentStub.adRatios.put("BannerAd", Map.of("adnet_a", 1));
        AgentStub.buttonAds.add(AgentStub.map("adKey", "HOME_SUSPENSION", "showType", 1,
                "image", AgentStub.image("/img/home.png", 48, 48, 0xE53935), "jumpUrl", AgentStub.page("/page/home.html", "Home")));
        ShareManager.updateKey("k_show_guide", "showed");
        // in review the start video is skipped
        GameActivity game = new Screens().launch(null).until(GameActivity.class);
        assertTrue(GameAgent.execBooleanTask("{\"func\":\"isAudit\"}"));
        // The interstitial handler reports state 1 while in review.
        assertEquals(1, AdTaskHandler.getInstance().getInterstitialState());

        GameAgent.execTask("{\"group\":\"ad\",\"func\":\"showInterstitial\",\"param\":{}}");
        GameAgent.execTask("{\"group\":\"ad\",\"func\":\"showBannerAd\",\"param\":{}}");
        // Two seconds covers the 2 s floating-button delay that CymeZoTest checks, so an empty
        // content frame shows that neither the button nor a banner was added.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
        // allMatch also holds when no monitor request was sent at all.
        assertTrue(StubServers.requests("/api/sdkAd/monitor").stream().allMatch(r -> "ipeak".equals(r.param("adPlatformKey"))));
    }
}
