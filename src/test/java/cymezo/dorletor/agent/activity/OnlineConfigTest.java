/*
 * Checks that the parameters fetched at launch are saved in ShareManager and that the province
 * looked up for the client IP is sent with the parameter request. It also checks that review mode
 * makes the guide checkbox transparent and goes to the game with no start video. The first test
 * also expects exactly one promotion activation to be sent and recorded. The second expects that a
 * pay priority that is not a number does not stop a later parameter from being saved.
 */
package cymezo.dorletor.agent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorletor.agent.R;
import com.dorletor.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.ShareManager;
import stubs.AgentStub;
import stubs.Screens;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class OnlineConfigTest {
    @Before
    public void launchAnew() {
        RUtils.init(null); // each test launches the app anew: the agent runs in no activity yet
    }

    @Test
    public void parametersReviewAndProvinceReachTheAppAndThePromotionIsActivated() throws Exception {
        StubServers.start();
        AgentStub.parameters.put("start_full_ad_auto_skip", "false");
        AgentStub.reviewing = 1;
        // The region stub maps the client IP to Guangdong, and that value must come back as the
        // province parameter of /api/getParameters.
        AgentStub.regions.put(AgentStub.ip, "Guangdong");
        AgentStub.launchApps.add(AgentStub.map("projectKey", "com.example.tower", "text", "Tower", "downloadUrl", "x.apk"));
        Screens screens = new Screens().launch(null);
        GuideActivity guide = screens.until(GuideActivity.class);
        // Waiting until the parameter is stored shows that the fetch has finished before the
        // province and review checks run.
        screens.until(() -> "false".equals(ShareManager.getString("start_full_ad_auto_skip")));
        assertEquals("Guangdong", StubServers.last("/api/getParameters").param("province"));
        assertTrue(OnlineTaskHandler.isReview());
        // In review the checkbox is transparent, with alpha 0.
        assertEquals(0, guide.findViewById(R.id.checkBox1).getAlpha(), 0);
        guide.findViewById(R.id.iv_start).performClick();
        screens.until(GameActivity.class); // no start video in review: nothing played to its end
        // The activation request carries the code security-promotion, its KENG_PROMOTION_DO flag
        // is saved as true, and it is sent only once.
        assertEquals("security-promotion", StubServers.last("/api/promotion/active").param("code"));
        assertEquals("true", ShareManager.getString("KENG_PROMOTION_DO"));
        assertEquals(1, StubServers.requests("/api/promotion/active").size());
    }

    @Test
    public void aPayPriorityThatIsNoNumberLeavesTheParametersAfterItSaved() throws Exception {
        StubServers.start();
        // first is not a number. The test passes only if video_start_skip, served in the same
        // parameters, is still saved.
        AgentStub.parameters.put("pay_use_priority", "first");
        AgentStub.parameters.put("video_start_skip", "true");
        new Screens().launch(null).until(() -> "true".equals(ShareManager.getString("video_start_skip")));
    }
}
