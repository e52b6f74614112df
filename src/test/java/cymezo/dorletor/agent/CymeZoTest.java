/*
 * The tests share one game session. The static controller is set up by the first @Before run and
 * reused afterwards. NAME_ASCENDING ordering runs floatingButtonShows before lifecycleReaches, so
 * the button is checked before the session is torn down. Both helpers read the running game's
 * state: floatingButton looks at its content frame, and logs reads Robolectric's captured log
 * lines.
 */
package cymezo.dorletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysato.game.sdk.SysatoActivity;
import com.sysato.game.sdk.service.FloatWindowService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cymezo.dorletor.agent.taskhandler.AdTaskHandler;
import cymezo.dorletor.pay.manager.PayManager;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import stubs.AgentStub;
import stubs.Screens;
import testing.Launch;
import testing.Quit;
import testing.Started;
import testing.Wait;

/** The game's session: the first test starts the game, the last one quits it. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CymeZoTest {
    private static ActivityController<? extends Activity> game;

    @Before
    public void startGame() throws Exception {
        // Later tests return here and reuse the running game instead of launching again.
        if (game != null)
            return;
        // Overlays are allowed and review is off. A banner network and a HOME_SUSPENSION button ad
        // with a 48x48 image are served, so the floating button and the banner can appear.
        ShadowSettings.setCanDrawOverlays(true);
        AgentStub.reviewing = 0;
        AgentStub.adRatios.put("BannerAd", Map.of("adnet_a", 1));
        AgentStub.buttonAds.add(AgentStub.map("adKey", "HOME_SUSPENSION", "showType", 1,
                "image", AgentStub.image("/img/home.png", 48, 48, 0xE53935), "jumpUrl", AgentStub.page("/page/home.html", "Home")));
        Screens screens = Launch.toGame(null);
        // The last entry of the activity stack is taken as the game that Launch.toGame reached.
        game = screens.stack.get(screens.stack.size() - 1);
    }

    /**
     * Returns the first ImageView among the direct children of the content frame, or null before
     * the floating button is attached.
     */
    private static ImageView floatingButton() {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof ImageView)
                return (ImageView) content.getChildAt(i);
        return null;
    }

    /**
     * Collects the messages logged under the given tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    @Test
    public void floatingButtonShowsTwoSecondsAfterTheGameStarts() {
        // After 1.9 s there is still no button. The next 100 ms reach the 2 s mark, when it must
        // exist.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertNull(floatingButton());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ImageView button = floatingButton();
        // The image loads asynchronously, so the test waits for the drawable before it checks the
        // 48-pixel width of the served image.
        Wait.until(() -> button.getDrawable() != null);
        assertEquals(48, button.getDrawable().getIntrinsicWidth());
        assertTrue(button.hasOnClickListeners());
    }

    @Test
    public void lifecycleReachesThePayPluginAdsAndExtensionsUntilQuit() {
        // the pay plugin logged in at 1.2 s: its SDK screen finishes the login
        SysatoActivity login = Robolectric.buildActivity(SysatoActivity.class, Started.last(game.get())).setup().get();
        // The test waits until the SDK screen built from the game's last started intent finishes,
        // which ends the login.
        Wait.until(login::isFinishing);
        AdTaskHandler.getInstance().showBannerAd();
        ShadowLooper.idleMainLooper();
        ImageView button = floatingButton();
        // The banner is taken as the last child of the button's parent, so it must have been added
        // after the button.
        View banner = ((ViewGroup) button.getParent()).getChildAt(((ViewGroup) button.getParent()).getChildCount() - 1);

        // Pausing disables the float window service and hides the button. Resuming restores both.
        game.pause();
        assertFalse(FloatWindowService.enabled);
        assertEquals(View.GONE, button.getVisibility());
        game.resume();
        assertTrue(FloatWindowService.enabled);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Request code 7 with RESULT_OK, which is -1, must appear in the share extension's log as
        // onActivityResult 7 -1.
        shadowOf(game.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(logs("UMeng").containsAll(List.of("UMengShare pause", "UMengFeedback pause", "UMengMMQTMessage resume",
                "UMengShare onActivityResult 7 -1")));

        // Quit.quits runs the pause, stop and destroy chain and reports whether the app quit.
        // Afterwards the pay count is zero and both the banner and the button are detached.
        assertTrue(Quit.quits(() -> game.pause().stop().destroy()));
        assertEquals(0, PayManager.getInstance().getPayCount());
        assertNull(banner.getParent());
        assertNull(button.getParent());
        assertTrue(logs("UMeng").containsAll(List.of("UMengShare destroy", "UMengMMQTMessage destroy")));
    }
}
