package com.dorletor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dorletor.game.GameActivity;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import cymezo.dorletor.general.ShareManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class GameAgentTest {

    /**
     * `more` is pasted in after the func field, so it must be empty or start with a comma. For
     * example, bool("checkApp", ",\"packageName\":\"p\"") sends
     * {"func":"checkApp","packageName":"p"}.
     */
    private static boolean bool(String func, String more) {
        return GameAgent.execBooleanTask("{\"func\":\"" + func + "\"" + more + "}");
    }

    private static String string(String func, String more) {
        return GameAgent.execStringTask("{\"func\":\"" + func + "\"" + more + "}");
    }

    @Test
    public void eachBridgeFuncAnswersFromTheApp() throws Exception {
        StubServers.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        String pkg = game.getPackageName();

        // isCN is asserted true only after this default locale is set.
        Locale.setDefault(Locale.CHINA);
        assertTrue(bool("isCN", ""));
        assertTrue(bool("isNetworkAvailable", ""));
        assertFalse(bool("isRefusedToURL", ""));
        assertTrue(bool("isAudit", ""));
        assertTrue(bool("checkApp", ",\"packageName\":\"" + pkg + "\""));
        assertFalse(bool("checkApp", ",\"packageName\":\"com.example.absent\""));
        // External storage must be mounted before initShareIcon, which is expected to write the
        // icon file checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(bool("initShareIcon", ""));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.dorletor.keng6/icon.png").length() > 0);
        assertFalse(bool("unknown", ""));

        assertEquals(Environment.getExternalStorageDirectory().getPath(), string("getSDCardRootPath", ""));
        assertEquals("1", string("getVersionCode", ""));
        assertEquals("1.0", string("getVersionName", ""));
        assertEquals("google", string("getChannel", ""));
        assertEquals("security-interstitial", string("getInterstitialKey", ""));
        assertEquals("security-banner", string("getBannerKey", ""));
        assertEquals("security-umeng-key", string("getUMAPPKey", ""));
        assertEquals(pkg, string("getPkgName", ""));
        // The key is stored before it is asked for. A key never stored answers "error json", not
        // null.
        ShareManager.updateKey("announcement", "http://api.keng.example/notice");
        assertEquals("http://api.keng.example/notice", string("getOnlneData", ",\"param\":{\"key\":\"announcement\"}"));
        assertEquals("error json", string("getOnlneData", ",\"param\":{\"key\":\"absent\"}"));
        assertNull(string("unknown", ""));

        // A pay-group task with an unknown func must not throw; it only logs.
        GameAgent.execTask("{\"group\":\"pay\",\"func\":\"unknown\",\"param\":{}}");
        // The log is searched only after the main looper has run, so the message is expected from
        // work posted there.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(ShadowLog.getLogsForTag("CymeZo").stream().anyMatch(log -> log.msg.equals("没有此方法：unknown")));
    }
}
