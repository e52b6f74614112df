package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorletor.agent.R;
import com.dorletor.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cymezo.dorletor.agent.activity.GuideActivity;
import cymezo.dorletor.agent.activity.StartActivity;
import cymezo.dorletor.agent.activity.VideoStartActivity;

/**
 * The start command (README), not a test: its name matches no test pattern, so only
 * -Dtest=StartApp runs it. It starts the app as Android would, under Robolectric: the stand-in
 * servers come up with the example data below, GameApplication is created, the launcher
 * activity starts, and each activity the app starts is started in turn, printing its name, its
 * visible texts (again when they change), the toasts and what the app asks of Android. The user
 * taps the guide's start button, watches the start video to its end and, after 2 s, leaves any
 * page opened over the game with Back; the game (com.dorletor.game.GameActivity) makes the calls
 * of the file named by -Dgame.tasks. The run ends 3 s after the game's last call.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private String shown = "[]";
    private int toasts;

    @Test
    public void start() throws Exception {
        StubServers.start();
        String apk = AgentStub.apk("/apk/tower.apk", "com.example.tower");
        AgentStub.parameters.put("video_start_skip", "true");
        AgentStub.parameters.put("announcement", AgentStub.page("/page/notice.html", "News of the day"));
        AgentStub.regions.put(AgentStub.ip, "Guangdong");
        AgentStub.adSwitches.put("tppAd", 1);
        AgentStub.adRatios.put("StartFullAd", Map.of("ipeak", 100));
        AgentStub.launchApps.add(AgentStub.map("projectKey", "com.example.tower", "text", "Also install Tower", "downloadUrl", apk));
        AgentStub.beginAd.putAll(AgentStub.map("imageUrl", AgentStub.image("/img/start.png", 480, 800, 0x1E88E5),
                "leftIcon", AgentStub.image("/img/left.png", 40, 40, 0xFDD835),
                "rightIcon", AgentStub.image("/img/right.png", 40, 40, 0x43A047),
                "url", AgentStub.page("/page/ad.html", "Start ad"), "duration", 3));
        AgentStub.buttonAds.add(AgentStub.map("adKey", "SHOP", "showType", 1, "jumpUrl", AgentStub.page("/page/shop.html", "Shop")));
        AgentStub.buttonAds.add(AgentStub.map("adKey", "TOWER", "showType", 2, "jumpUrl", apk));
        AgentStub.exitAd.putAll(AgentStub.map("showType", 1, "title", "Leaving already?", "content", "Try Tower tonight",
                "url", AgentStub.page("/page/tower.html", "Tower")));
        AgentStub.adRatios.put("InterstitialAd", Map.of("adnet_a", 70, "adnet_b", 30));
        AgentStub.adRatios.put("BannerAd", Map.of("adnet_a", 1));
        AgentStub.adRatios.put("VideoAd", Map.of("adnet_b", 1));
        AgentStub.buttonAds.add(AgentStub.map("adKey", "HOME_SUSPENSION", "showType", 1, "image",
                AgentStub.image("/img/home.png", 48, 48, 0xE53935), "jumpUrl", AgentStub.page("/page/home.html", "Home")));

        Screens screens = new Screens();
        screens.print = true;
        System.out.println("app: " + screens.app.getClass().getName() + " created");
        screens.launch(null);
        Activity top = null;
        long doneAt = 0, topSince = 0, end = System.currentTimeMillis() + 180000;
        while (System.currentTimeMillis() < (doneAt == 0 ? end : Math.min(end, doneAt + 3000))) {
            if (screens.top() != top) {
                top = screens.top();
                topSince = System.currentTimeMillis();
                shown = "[]";
            }
            look(top, System.currentTimeMillis() - topSince);
            if (GameActivity.tasksDone && doneAt == 0)
                doneAt = System.currentTimeMillis();
            screens.step();
        }
    }

    /** Prints what the screen shows when it changed, and acts as the user. */
    private void look(Activity activity, long since) {
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        if (!texts.toString().equals(shown))
            System.out.println("   " + String.join(" | ", texts));
        shown = texts.toString();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (activity instanceof GuideActivity && since > 1000 && !activity.isFinishing()) {
            System.out.println("user: taps start");
            activity.findViewById(R.id.iv_start).performClick();
        } else if (activity instanceof VideoStartActivity && since > 1000) {
            VideoView video = activity.findViewById(R.id.videoView1);
            if (video != null && video.isPlaying()) {
                System.out.println("(the video ends)");
                video.stopPlayback();
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
        } else if (!(activity instanceof GameActivity || activity instanceof StartActivity
                || activity instanceof VideoStartActivity) && since > 2000 && !activity.isFinishing()) {
            System.out.println("user: Back");
            activity.onBackPressed();
        }
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown() || view.getAlpha() == 0)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        else if (view instanceof WebView)
            out.add("[page " + ((WebView) view).getUrl() + "]");
        else if (view instanceof VideoView)
            out.add("[video " + shadowOf((VideoView) view).getVideoURIString() + "]");
        else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            Drawable image = ((ImageView) view).getDrawable();
            out.add("[image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), out);
    }
}
