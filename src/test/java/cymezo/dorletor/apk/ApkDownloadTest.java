/*
 * Exercises APK downloads started from the "more games" web page and from button ads. A failed
 * fetch and a non-APK file each end in their own toast, and a good APK ends in an install intent
 * whose file matches the served bytes. A product downloaded before is installed from its file
 * without fetching it again, and a download queued behind another still reports itself when it
 * runs.
 */
package cymezo.dorletor.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.dorletor.agent.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cymezo.dorletor.agent.activity.IpeakRecommendActivity;
import cymezo.dorletor.agent.taskhandler.ButtonTaskHandler;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import cymezo.dorletor.general.RUtils;
import cymezo.dorletor.general.TaskData;
import stubs.AgentStub;
import stubs.Screens;
import stubs.StubServers;
import testing.Launch;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    /**
     * Set by each test through Launch.toGame before tapLink uses it.
     */
    private Screens screens;

    @Before
    public void launchAnew() {
        RUtils.init(null); // each test launches the app anew: the agent runs in no activity yet
    }

    /** Taps a download link of the "more games" page. */
    private void tapLink(String url) throws Exception {
        GameTaskHandler.getInstance().moreGame();
        WebView page = screens.until(IpeakRecommendActivity.class).findViewById(R.id.r_p_web);
        DownloadListener link = shadowOf(page).getDownloadListener();
        // Calls the page's download listener as the web view would, with an empty user agent and
        // content disposition, the APK MIME type and a length of 0.
        link.onDownloadStart(url, "", "", "application/vnd.android.package-archive", 0);
        // The "downloading" toast is checked right away, before the fetch has finished.
        assertEquals("正在为您下载...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkLinkDownloadsTheFileAndAsksAndroidToInstallIt() throws Exception {
        // AgentStub.apk serves an APK at that path and returns its full URL; page serves text,
        // which is not an app.
        String apk = AgentStub.apk("/apk/tower.apk", "com.example.tower");
        AgentStub.page("/apk/page.apk", "Not an app");
        screens = Launch.toGame(null);
        // The three taps run in turn on one launch: a path the stub does not serve, then the text
        // file, then the real APK, each waiting for its own toast or intent.
        tapLink(AgentStub.HOST + "/apk/missing.apk");
        screens.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        tapLink(AgentStub.HOST + "/apk/page.apk");
        screens.until(() -> "此文件为无效的二进制文件".equals(ShadowToast.getTextOfLatestToast()));
        tapLink(apk);
        screens.until(() -> !screens.asked.isEmpty());
        Intent install = screens.asked.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installed file must hold exactly the bytes the stub serves at the APK's URL.
        try (InputStream served = new URL(apk).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        }
    }

    @Test
    public void anAppDownloadedBeforeIsInstalledFromItsFileAndTheNextDownloadRunsOnce() throws Exception {
        // Ads with showType 2 whose jumpUrl is an APK start a download when their button event
        // fires.
        AgentStub.buttonAds.add(AgentStub.map("adKey", "AGAIN", "showType", 2, "jumpUrl", AgentStub.apk("/apk/again.apk", "com.example.again")));
        AgentStub.buttonAds.add(AgentStub.map("adKey", "NEXT", "showType", 2, "jumpUrl", AgentStub.apk("/apk/next.apk", "com.example.next")));
        screens = Launch.toGame(null);
        ButtonTaskHandler.event("AGAIN");
        screens.until(() -> screens.asked.size() == 1);
        ButtonTaskHandler.event("AGAIN");
        ButtonTaskHandler.event("NEXT");
        // Waiting for at least three and then asserting exactly three catches an extra install
        // request. The second AGAIN reuses the file, so the server sees again.apk requested once.
        screens.until(() -> screens.asked.size() >= 3);
        assertEquals(3, screens.asked.size());
        assertEquals(1, StubServers.requests("/apk/again.apk").size());
    }

    @Test
    public void anAdsDownloadQueuedBehindAnotherReportsItsDownloadWhenItRuns() throws Exception {
        AgentStub.buttonAds.add(AgentStub.map("adKey", "FIRST", "showType", 2, "jumpUrl", AgentStub.apk("/apk/first.apk", "com.example.first")));
        String fort = AgentStub.apk("/apk/fort.apk", "com.example.fort");
        screens = Launch.toGame(null);
        ButtonTaskHandler.event("FIRST");
        // This download is started while FIRST's is still running; its downloadMonitorUrl carries
        // fort=downloaded so the test can tell its report apart.
        new TaskData(new JSONObject().put("data", new JSONObject().put("isDownload", true).put("url", fort)
                .put("projectKey", "com.example.fort").put("downloadMonitorUrl", AgentStub.HOST + "/track?fort=downloaded"))).open();
        // Passes once the stub has a /track request whose fort parameter is "downloaded".
        screens.until(() -> StubServers.requests("/track").stream().anyMatch(r -> "downloaded".equals(r.param("fort"))));
    }
}
