package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorletor.game.GameActivity;

import cymezo.dorletor.agent.activity.StartActivity;
import cymezo.dorletor.agent.taskhandler.AdvertisingAllianceHandler;
import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubServers;

/**
 * Starts the app as Android does, up to the game: the launcher StartActivity loads what the
 * stand-in agent server gives (online parameters, review switch, ad alliance, button ads) and
 * moves on; then the game activity named by KENG_ACTIVITY starts. The agent keeps that first game
 * for the rest of the process, as the app does.
 */
public final class GameStart {
    private GameStart() {
    }

    public static GameActivity start() throws Exception {
        StubServers.start();
        StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
        Wait.until(() -> OnlineTaskHandler.getOnlineData() != null
                && !"default".equals(AdvertisingAllianceHandler.getSceneAdCollection("InterstitialAd").getSceneKey())
                && shadowOf(launcher).getNextStartedActivity() != null);
        return Robolectric.buildActivity(GameActivity.class).setup().get();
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
