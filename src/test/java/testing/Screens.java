package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bravovio.util.AppEnvironment;
import com.sysato.game.sdk.SysatoActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import stubs.StubServers;

/** The game's side of the SDK's screens: its activity, a logged-in player and the screen a call starts. */
public final class Screens {
    private Screens() {
    }

    /** A running game activity on a device that allows the overlay, with the stand-ins up. */
    public static Activity game() throws Exception {
        StubServers.start();
        ShadowSettings.setCanDrawOverlays(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AppEnvironment.init(game);
        return game;
    }

    /** Puts the app in the state a login leaves: the user id and the saved token. */
    public static void logIn(Activity game) {
        AppEnvironment.setUserId("42");
        AppEnvironment.saveUserToken(game, "token-42");
    }

    /** Builds the SysatoActivity that the game's last call started. */
    public static SysatoActivity open(Activity game) {
        return Robolectric.buildActivity(SysatoActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    /** Waits until a view of that class is on the activity's screen. */
    public static <T extends View> T waitFor(Activity activity, Class<T> type) {
        Object[] found = new Object[1];
        Wait.until(() -> (found[0] = find(activity.getWindow().getDecorView(), type)) != null);
        return type.cast(found[0]);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }
}
