/*
 * Checks that an announcement parameter holding a page URL makes the game start open a
 * WebViewActivity with that URL as its url extra.
 */
package cymezo.dorletor.agent.taskhandler;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cymezo.dorletor.agent.activity.WebViewActivity;
import stubs.AgentStub;
import stubs.Screens;
import testing.Launch;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    @Test
    public void announcementParameterOpensItsPageAtGameStart() throws Exception {
        String notice = AgentStub.page("/page/notice.html", "News");
        // The parameter is set before launch because it is acted on when the game starts.
        AgentStub.parameters.put("announcement", notice);
        Screens screens = Launch.toGame(null);
        assertEquals(notice, screens.until(WebViewActivity.class).getIntent().getStringExtra("url"));
    }
}
