/*
 * Opens the "more games" page from the game, checks the web view loaded the recommendations URL
 * built from the app's key, channel, package name, version code, project key and orientation flag,
 * then taps the page's back button and waits for the game to return.
 */
package cymezo.dorletor.agent.taskhandler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dorletor.agent.R;
import com.dorletor.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cymezo.dorletor.agent.activity.IpeakRecommendActivity;
import stubs.Screens;
import testing.Launch;

@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
    @Test
    public void moreGameOpensTheRecommendPageAndBackClosesIt() throws Exception {
        Screens screens = Launch.toGame(null);
        GameTaskHandler.getInstance().moreGame();
        IpeakRecommendActivity more = screens.until(IpeakRecommendActivity.class);
        WebView web = more.findViewById(R.id.r_p_web);
        // Query parameters are compared as one string, so their order and the trailing
        // isHorizontal=0 must match exactly.
        assertEquals("http://api.keng.example/api/getRecommendsWeb?appKey=security-agent-key&channel=google"
                + "&packageName=com.dorletor.keng6.sysato.gp1&versionCode=1&projectKey=com.dorletor.keng6&isHorizontal=0",
                shadowOf(web).getLastLoadedUrl());
        more.findViewById(R.id.r_p_backImgBtn).performClick();
        // until blocks until a GameActivity is on top again; reaching it is the check that back
        // closed the page.
        screens.until(GameActivity.class);
    }
}
