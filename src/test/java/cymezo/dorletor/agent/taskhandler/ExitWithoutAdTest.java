/*
 * Checks the exit path when no exit ad is shown: after the app has asked the server for an exit
 * ad, a first exit() only warns with a toast and leaves the game in front, and a second exit()
 * ends the process, which Quit turns into a thrown exception the test can catch.
 */
package cymezo.dorletor.agent.taskhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorletor.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Screens;
import stubs.StubServers;
import testing.Launch;
import testing.Quit;

@RunWith(RobolectricTestRunner.class)
public class ExitWithoutAdTest {
    @Test
    public void withoutAnAdTheFirstPressWarnsAndASecondWithinThreeSecondsQuits() throws Exception {
        Screens screens = Launch.toGame(null);
        // The first exit() must come after the ad request has gone out, so the test polls the stub
        // server's record of requests to that path.
        screens.until(() -> StubServers.last("/api/getExitAd") != null);
        GameTaskHandler.getInstance().exit();
        assertEquals("再轻轻按一次退出", ShadowToast.getTextOfLatestToast());
        screens.step();
        assertTrue(screens.top() instanceof GameActivity);
        // Quit.quits returns true only if the action reached System.exit.
        assertTrue(Quit.quits(() -> GameTaskHandler.getInstance().exit()));
    }
}
