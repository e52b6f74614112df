/*
 * Checks that the ad switches the server sends at start end up in the "keng_share" preferences as
 * one boolean per network.
 */
package cymezo.dorletor.agent.taskhandler;

import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.AgentStub;
import stubs.Screens;
import stubs.StubServers;

@RunWith(RobolectricTestRunner.class)
public class FunctionLimitTest {
    @Test
    public void theServersSwitchesAreStoredAtStart() throws Exception {
        StubServers.start();
        // The switches go in before launch, so the start-up request gets "gdt" on and "baidu" off.
        AgentStub.adSwitches.put("gdt", 1);
        AgentStub.adSwitches.put("baidu", 0);
        Screens screens = new Screens().launch(null);
        SharedPreferences stored = screens.app.getSharedPreferences("keng_share", Context.MODE_PRIVATE);
        screens.until(() -> stored.getBoolean("runing_gdt", false));
        // The default is true here, so this passes only if a false value was actually written for
        // the switch sent as 0, not merely left missing.
        assertFalse(stored.getBoolean("runing_baidu", true));
    }
}
