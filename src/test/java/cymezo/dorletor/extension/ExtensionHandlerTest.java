package cymezo.dorletor.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorletor.agent.GameAgent;
import com.dorletor.game.GameActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cymezo.dorletor.agent.taskhandler.BarrageTaskHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class ExtensionHandlerTest {

    /**
     * Collects log messages for a tag in logging order, so containment checks can look at all of
     * them.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            messages.add(item.msg);
        return messages;
    }

    private static void task(String func, String param) {
        GameAgent.execTask("{\"group\":\"common\",\"func\":\"" + func + "\",\"param\":{" + param + "}}");
        // 100 ms of main-looper work lets posted results such as the toast appear before the
        // checks.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void shareFeedbackAndBarrageReachTheirModules() throws Exception {
        StubServers.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        task("share", "\"path\":\"/icon.png\",\"content\":\"Play Security\",\"email\":\"a@b.example\","
                + "\"phoneNumber\":\"555\",\"targetUrl\":\"http://game.example/\"");
        // The share is started for a result as a chooser; the real send intent rides inside it as
        // EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(game).getNextStartedActivityForResult();
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text is content, a newline, then targetUrl; path, email and phoneNumber do not
        // appear in it.
        assertEquals("Play Security\nhttp://game.example/", send.getStringExtra(Intent.EXTRA_TEXT));
        // Handing RESULT_OK back to the game is what makes the agent log "share true".
        shadowOf(game).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(logs("Game").contains("share true"));

        task("feedback", "");
        assertEquals("Feedback", ShadowToast.getTextOfLatestToast());

        BarrageTaskHandler.connect("level1");
        BarrageTaskHandler.send();
        BarrageTaskHandler.disconnect();
        // connect builds the channel as package name, "/", level name. disconnect logs before
        // clearing it, so all three lines carry the same channel.
        String channel = game.getPackageName() + "/level1";
        assertTrue(logs("UMeng").containsAll(List.of("UMengMMQTMessage connect " + channel,
                "UMengMMQTMessage send " + channel, "UMengMMQTMessage disconnect " + channel)));
    }
}
