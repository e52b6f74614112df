/*
 * Checks the exit flow. The exit ad fetched from the server is loaded first, and each exit() call
 * then opens ExitActivity with the ad's title and image. Its three buttons are tried in turn:
 * close returns to the game, enter opens the ad page and asks for the home screen, and the exit
 * button quits the app and finishes the game.
 */
package cymezo.dorletor.agent.taskhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletor.agent.R;
import com.dorletor.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cymezo.dorletor.agent.activity.ExitActivity;
import cymezo.dorletor.agent.activity.WebViewActivity;
import stubs.AgentStub;
import stubs.Screens;
import testing.Launch;
import testing.Quit;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Test
    public void exitShowsTheServersAdWhoseButtonsCloseItOpenTheAdOrQuit() throws Exception {
        String page = AgentStub.page("/page/tower.html", "Tower");
        AgentStub.exitAd.putAll(AgentStub.map("showType", 2, "title", "Leaving already?", "url", page,
                "imageUrl", AgentStub.image("/img/exit.png", 30, 20, 0xE53935)));
        Screens screens = Launch.toGame(null);
        // exit() is called only after the exit ad has loaded, so the screen shows the served title
        // and image.
        screens.until(() -> ExitTaskHandler.getInstance().isLoaded());

        GameTaskHandler.getInstance().exit();
        ExitActivity exit = screens.until(ExitActivity.class);
        assertEquals("Leaving already?", ((TextView) exit.findViewById(R.id.timu)).getText().toString());
        assertNotNull(((ImageView) exit.findViewById(R.id.iamgeShow)).getDrawable());
        // The text view is transparent, with alpha 0, for this ad.
        assertEquals(0, exit.findViewById(R.id.txtShow).getAlpha(), 0);
        exit.findViewById(R.id.exit_close).performClick();
        GameActivity game = screens.until(GameActivity.class);

        GameTaskHandler.getInstance().exit();
        screens.until(ExitActivity.class).findViewById(R.id.keng_enter).performClick();
        assertEquals(page, screens.until(WebViewActivity.class).getIntent().getStringExtra("url"));
        // Besides opening the page, tapping enter asks the system for an intent with
        // CATEGORY_HOME.
        assertTrue(screens.asked.get(0).hasCategory(Intent.CATEGORY_HOME));
        screens.top().onBackPressed();
        screens.until(GameActivity.class);

        GameTaskHandler.getInstance().exit();
        ExitActivity last = screens.until(ExitActivity.class);
        // Quit.quits reports whether tapping the exit button quits the app, and the game activity
        // is finishing afterwards.
        assertTrue(Quit.quits(() -> last.findViewById(R.id.keng_exit_btn).performClick()));
        assertTrue(game.isFinishing());
    }
}
