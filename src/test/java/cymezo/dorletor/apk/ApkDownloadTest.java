package cymezo.dorletor.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.dorletor.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import cymezo.dorletor.agent.activity.IpeakRecommendActivity;
import cymezo.dorletor.agent.taskhandler.GameTaskHandler;
import stubs.AgentStub;
import stubs.Screens;
import testing.Launch;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloadTest {
    private Screens screens;

    /** Taps a download link of the "more games" page. */
    private void tapLink(String url) throws Exception {
        GameTaskHandler.getInstance().moreGame();
        WebView page = screens.until(IpeakRecommendActivity.class).findViewById(R.id.r_p_web);
        DownloadListener link = shadowOf(page).getDownloadListener();
        link.onDownloadStart(url, "", "", "application/vnd.android.package-archive", 0);
        assertEquals("正在为您下载...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void apkLinkDownloadsTheFileAndAsksAndroidToInstallIt() throws Exception {
        String apk = AgentStub.apk("/apk/tower.apk", "com.example.tower");
        AgentStub.page("/apk/page.apk", "Not an app");
        screens = Launch.toGame(null);
        tapLink(AgentStub.HOST + "/apk/missing.apk");
        screens.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        tapLink(AgentStub.HOST + "/apk/page.apk");
        screens.until(() -> "此文件为无效的二进制文件".equals(ShadowToast.getTextOfLatestToast()));
        tapLink(apk);
        screens.until(() -> !screens.asked.isEmpty());
        Intent install = screens.asked.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        try (InputStream served = new URL(apk).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        }
    }
}
