/*
 * Checks the application's start-up. A default uncaught-exception handler of type CrashStack is
 * installed, and it writes crash messages to crash.log in the app's files directory. The launcher
 * then goes from the guide screen through the start video to the game. Screens follows the
 * activities the app starts, and until returns the requested one once it has appeared.
 */
package cymezo.dorletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.VideoView;

import com.dorletor.agent.R;
import com.dorletor.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import cymezo.dorletor.agent.activity.GuideActivity;
import cymezo.dorletor.agent.activity.VideoStartActivity;
import cymezo.dorletor.agent.util.CrashStack;
import stubs.Screens;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void applicationSetsUpAndTheLauncherGoesThroughGuideAndVideoToTheGame() throws Exception {
        StubServers.start();
        Screens screens = new Screens();
        Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(crash instanceof CrashStack);
        // The handler is called directly with the current thread, so the test itself does not
        // crash, and the message boom must then appear in the log file.
        crash.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(Files.readString(new File(screens.app.getFilesDir(), "crash.log").toPath()).contains("boom"));

        screens.launch(null);
        screens.until(GuideActivity.class).findViewById(R.id.iv_start).performClick();
        VideoStartActivity start = screens.until(VideoStartActivity.class);
        VideoView video = start.findViewById(R.id.videoView1);
        // The video view plays the raw start resource, addressed through an android.resource URI
        // built from the package name and resource id.
        assertEquals("android.resource://" + start.getPackageName() + "/" + R.raw.start, shadowOf(video).getVideoURIString());
        // With no video_start_skip parameter set in this test, the skip text is hidden.
        assertEquals(View.GONE, start.findViewById(R.id.skipText).getVisibility());
        // Completion is simulated by calling the video's listener directly, and that is what moves
        // the app on to the game.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        screens.until(GameActivity.class);
    }
}
