/*
 * Checks that when the video_start_skip parameter is true, the start video shows its skip text and
 * a tap on the layout around the video goes to the game.
 */
package cymezo.dorletor.agent.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dorletor.agent.R;
import com.dorletor.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cymezo.dorletor.general.ShareManager;
import stubs.AgentStub;
import stubs.Screens;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class StartVideoTest {
    @Test
    public void tapSkipsTheVideoWhenTheOnlineParameterAllows() throws Exception {
        StubServers.start();
        AgentStub.parameters.put("video_start_skip", "true");
        // Marking the guide as shown makes the launch go straight to the video.
        ShareManager.updateKey("k_show_guide", "showed");
        Screens screens = new Screens().launch(null);
        VideoStartActivity start = screens.until(VideoStartActivity.class);
        // The skip text is visible because the online parameter allows skipping.
        assertEquals(View.VISIBLE, start.findViewById(R.id.skipText).getVisibility());
        ((View) start.findViewById(R.id.videoView1).getParent().getParent()).performClick();
        screens.until(GameActivity.class);
    }
}
