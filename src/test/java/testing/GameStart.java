package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorletor.game.GameActivity;

import cymezo.dorletor.agent.activity.StartActivity;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import stubs.AgentStub;
import stubs.StubServers;

/**
 * Starts the app as Android does, up to the game: the launcher StartActivity loads what the
 * stand-in agent server gives (online parameters, review switch, ad alliance, button ads) and
 * moves on; then the game activity named by KENG_ACTIVITY starts. The agent keeps that first game
 * for the rest of the process, as the app does. The server has an exit ad, which the game loads
 * at start.
 */
public final class GameStart {
    private GameStart() {
    }

    public static ActivityController<GameActivity> start() throws Exception {
        StubServers.start();
        AgentStub.exitAd.putAll(AgentStub.map("showType", 1, "title", "Leaving?", "content", "Come back soon"));
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        // the launcher asks for its start ad once the ad alliance has come, and moves on once the
        // online parameters have
        Wait.until(() -> StubServers.last("/api/getBeginAd") != null && OnlineTaskHandler.getOnlineData() != null
                && shadowOf(launcher).getNextStartedActivity() != null);
        return game();
    }

    /** The game activity starts (the launcher has not run: the app has no online configuration). */
    public static ActivityController<GameActivity> game() throws Exception {
        StubServers.start();
        AgentStub.exitAd.putAll(AgentStub.map("showType", 1, "title", "Leaving?", "content", "Come back soon"));
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    /**
     * The next activity that activity started, also when it was started in an earlier test of the
     * class (Robolectric gives each test a new instrumentation; the activity keeps its own).
     */
    public static Intent nextStarted(Activity activity) {
        Object instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getNextStartedActivity");
    }
}
