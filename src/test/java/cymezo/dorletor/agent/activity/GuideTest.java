/*
 * Checks the first start when a launch app is served. The guide shows the app's text in a fully
 * opaque checkbox. Ticking the box and then tapping start makes the app fetch the APK once and ask
 * to install it as a package archive. k_show_guide is stored as showed.
 */
package cymezo.dorletor.agent.activity;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;

import com.dorletor.agent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cymezo.dorletor.general.ShareManager;
import stubs.AgentStub;
import stubs.Screens;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @Test
    public void firstStartShowsTheGuideWhoseTickedBoxDownloadsTheAppOnStart() throws Exception {
        StubServers.start();
        AgentStub.launchApps.add(AgentStub.map("projectKey", "com.example.tower", "text", "Also install Tower",
                "downloadUrl", AgentStub.apk("/apk/tower.apk", "com.example.tower")));
        Screens screens = new Screens().launch(null);
        GuideActivity guide = screens.until(GuideActivity.class);
        CheckBox box = guide.findViewById(R.id.checkBox1);
        assertEquals("Also install Tower", box.getText().toString());
        // Alpha 1 means the box is visible. OnlineConfigTest expects 0 while in review.
        assertEquals(1, box.getAlpha(), 0);
        box.setChecked(true);
        guide.findViewById(R.id.iv_start).performClick();
        screens.until(VideoStartActivity.class);
        // The guide flag is checked once the video screen is up, after the tap on start.
        assertEquals("showed", ShareManager.getString("k_show_guide"));
        // screens.asked collects the intents the app asks the system to handle. The install
        // request comes only after the download, so the test waits for it.
        screens.until(() -> !screens.asked.isEmpty());
        assertEquals("application/vnd.android.package-archive", screens.asked.get(0).getType());
        assertEquals(1, StubServers.requests("/apk/tower.apk").size());
    }
}
