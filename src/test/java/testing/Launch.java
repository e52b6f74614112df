package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.dorletor.agent.R;
import com.dorletor.game.GameActivity;

import cymezo.dorletor.agent.activity.VideoStartActivity;
import cymezo.dorletor.general.ShareManager;
import stubs.Screens;
import stubs.StubServers;

/** Launches the app as a later start does (the guide seen before) and follows it to the game. */
public final class Launch {
    private Launch() {
    }

    /** The start video plays to its end; extras go with the launch (null: none). */
    public static Screens toGame(Intent extras) throws Exception {
        StubServers.start();
        ShareManager.updateKey("k_show_guide", "showed");
        Screens screens = new Screens().launch(extras);
        VideoView video = screens.until(VideoStartActivity.class).findViewById(R.id.videoView1);
        // Robolectric's VideoView never plays, so the completion listener is called by hand, with
        // null for the player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // Done once any activity on the screens' stack is a GameActivity.
        screens.until(() -> screens.stack.stream().anyMatch(game -> game.get() instanceof GameActivity));
        return screens;
    }
}
