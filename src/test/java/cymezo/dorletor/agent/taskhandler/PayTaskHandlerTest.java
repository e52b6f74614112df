/*
 * Drives the pay plugin end to end against stub servers: a shared game activity is started and
 * logged in once, a pay task opens the SDK payment screen and cashier page, the order is settled
 * on the stub, and the game's log under "Game" shows the outcome. The second test asks the plugin
 * for its channel, a price and a login.
 */
package cymezo.dorletor.agent.taskhandler;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bravovio.util.AppEnvironment;
import com.dorletor.agent.GameAgent;
import com.dorletor.game.GameActivity;
import com.sysato.game.sdk.OnLogoutListener;
import com.sysato.game.sdk.SysatoActivity;
import com.sysato.game.sdk.SysatoUtils;
import com.sysato.game.sdk.fragment.CashierPage;
import com.sysato.game.sdk.service.FloatWindowService;
import com.sysato.game.sdk.ui.PaymentView;
import com.sysato.game.sdk.ui.WebOverlayView;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import stubs.PayStub;
import stubs.StubServers;
import testing.Started;
import testing.Game;
import testing.Wait;

/** The first test pays with the login the game made (Robolectric resets the saved token after it). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PayTaskHandlerTest {
    private static GameActivity game;

    /** The game starts; 1.2 s later the pay plugin logs in with the SDK (a new guest). */
    @Before
    public void startGameAndLogIn() throws Exception {
        if (game != null)
            return;
        StubServers.start();
        ShadowSettings.setCanDrawOverlays(true);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The main clock has to move forward before the plugin's login starts the SDK screen,
        // which sdkScreen then builds.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        SysatoActivity login = sdkScreen();
        Wait.until(login::isFinishing);
        assertTrue(AppEnvironment.userId != null);
        // After login the game must also have asked for the float window service.
        assertEquals(FloatWindowService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
    }

    /**
     * Started.last reads the game's own instrumentation, so this works in the later test too; it
     * builds the activity from the last intent the game started.
     */
    private static SysatoActivity sdkScreen() {
        return Robolectric.buildActivity(SysatoActivity.class, Started.last(game)).setup().get();
    }

    private static void pay(String param) {
        // The param text goes straight inside the braces, e.g. "\"id\":101" gives
        // {"group":"pay","func":"pay","param":{"id":101}}.
        GameAgent.execTask("{\"group\":\"pay\",\"func\":\"pay\",\"param\":{" + param + "}}");
        // Running 100 ms of main-looper work lets posted replies such as toasts and log lines land
        // before the caller checks them.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Messages come back in logging order, so the last element is the newest outcome the game
     * heard.
     */
    private static List<String> heard() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Game"))
            messages.add(item.msg);
        return messages;
    }

    /**
     * NAME_ASCENDING runs this before pluginAnswers... ("pa" sorts before "pl"), so it pays with
     * the login the set-up made.
     */
    @Test
    public void payGoesThroughTheSdkAndTheGameHearsTheOutcome() throws Exception {
        pay("\"id\":101");
        SysatoActivity screen = sdkScreen();
        PaymentView view = Game.waitFor(screen, PaymentView.class);
        // The product line is filled in later, so the test waits for non-empty text before
        // comparing it.
        Wait.until(() -> view.footer.subtitleView.getText().length() > 0);
        assertEquals("100 gems  0.99", view.footer.subtitleView.getText().toString());
        view.footer.performClick();
        WebOverlayView cashier = Game.waitFor(screen, WebOverlayView.class);
        // The cashier page is fetched from the URL the web view last loaded and read as UTF-8 to
        // find the order it created.
        String page = new String(new URL(shadowOf(cashier.webView).getLastLoadedUrl()).openStream().readAllBytes(), UTF_8);
        // Takes the order id from the first onOrderCreated('...') call in the page, which the test
        // then hands to the page's "sysato" JavaScript interface as the page itself would.
        Matcher order = Pattern.compile("onOrderCreated\\('([^']+)'").matcher(page);
        assertTrue(page, order.find());
        ((CashierPage) shadowOf(cashier.webView).getJavascriptInterface("sysato")).onOrderCreated(order.group(1), 0);
        PayStub.settle(order.group(1), 1);
        Wait.until(() -> {
            // Each poll jumps the main clock 30 s, so delayed status checks run without real
            // waiting.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            return heard().contains("pay true 101");
        });

        SysatoUtils.logout(game, new OnLogoutListener() {
            public void onLogoutSuccess() {
            }

            public void onLogoutFailed() {
            }
        });
        // With the player logged out, a pay of 102 is reported to the game as failed with its own
        // id.
        pay("\"id\":102");
        assertEquals("pay false 102", heard().get(heard().size() - 1));

        pay("\"id\":101,\"channel\":\"none\"");
        assertEquals("抱歉，暂时不支持支付", ShadowToast.getTextOfLatestToast());
        // An unsupported channel shows a toast, and the game hears 404 in place of the product id
        // 101.
        assertEquals("pay false 404", heard().get(heard().size() - 1));
    }

    @Test
    public void pluginAnswersPayChannelLoginAndAmount() {
        assertEquals("SysaTo", GameAgent.execStringTask("{\"func\":\"getPayChannel\"}"));
        // The amount is null until the price list has loaded, so the test waits before reading it.
        Wait.until(() -> PayTaskHandler.getInstance().getPayAmount(102) != null);
        assertEquals("4.99", PayTaskHandler.getInstance().getPayAmount(102));
        // Asking for the same product with the "none" channel gives no price.
        assertEquals(null, PayTaskHandler.getInstance().getPayAmount(102, "none"));

        assertTrue(PayTaskHandler.getInstance().login());
        Intent login = Started.last(game);
        assertEquals(SysatoActivity.class.getName(), login.getComponent().getClassName());
        // The login the plugin starts is the SDK screen with auto_action set to 1.
        assertEquals(1, login.getIntExtra("auto_action", 0));
    }
}
