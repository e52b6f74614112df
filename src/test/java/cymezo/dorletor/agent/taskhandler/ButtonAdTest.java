/*
 * Checks that a button-ad event acts according to the ad's showType. Type 0 opens a page built
 * from the image and the link, type 1 opens the link itself, and type 2 downloads the APK and asks
 * to install it. Each web page is closed with back before the next event, so the game is on top
 * again.
 */
package cymezo.dorletor.agent.taskhandler;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.dorletor.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cymezo.dorletor.agent.activity.WebViewActivity;
import stubs.AgentStub;
import stubs.Screens;
import testing.Launch;

@RunWith(RobolectricTestRunner.class)
public class ButtonAdTest {
    @Test
    public void eventOpensTheImagePageOrTheLinkOrDownloadsByTheAdsType() throws Exception {
        String shop = AgentStub.page("/page/shop.html", "Shop");
        AgentStub.buttonAds.add(AgentStub.map("adKey", "BANNER", "showType", 0, "image", "http://img.example/b.png", "jumpUrl", shop));
        AgentStub.buttonAds.add(AgentStub.map("adKey", "SHOP", "showType", 1, "jumpUrl", shop));
        AgentStub.buttonAds.add(AgentStub.map("adKey", "TOWER", "showType", 2, "jumpUrl", AgentStub.apk("/apk/t.apk", "com.example.t")));
        Screens screens = Launch.toGame(null);

        ButtonTaskHandler.event("BANNER");
        WebViewActivity page = screens.until(WebViewActivity.class);
        assertEquals("http://api.buttonads.example/buttonAdImage/index.html?bannerImg=http%3A%2F%2Fimg.example%2Fb.png&jumpLink="
                + Uri.encode(shop),
                page.getIntent().getStringExtra("url"));
        page.onBackPressed();
        screens.until(GameActivity.class);
        ButtonTaskHandler.event("SHOP");
        assertEquals(shop, screens.until(WebViewActivity.class).getIntent().getStringExtra("url"));
        screens.top().onBackPressed();
        screens.until(GameActivity.class);
        ButtonTaskHandler.event("TOWER");
        // The toast shown while the download is handled must match this text exactly.
        assertEquals("正在处理，请稍后...", ShadowToast.getTextOfLatestToast());
        // The install request comes after the download finishes, so the test waits for it.
        screens.until(() -> !screens.asked.isEmpty());
        assertEquals("application/vnd.android.package-archive", screens.asked.get(0).getType());
    }
}
