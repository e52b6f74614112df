package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravovio.util.PreferenceUtils;
import com.sysato.game.sdk.OnLoginListener;
import com.sysato.game.sdk.OnPayListener;
import com.sysato.game.sdk.SysatoActivity;
import com.sysato.game.sdk.SysatoUtils;
import com.sysato.game.sdk.floatwindow.FloatWindowManager;
import com.sysato.game.sdk.service.FloatWindowService;
import com.sysato.game.sdk.ui.FloatIconView;
import com.sysato.game.sdk.ui.FloatMenuView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import stubs.AccountStub;
import stubs.StubServers;

/**
 * A game on a device that allows the overlay, its player logged in through the SDK as a game
 * does it, and the SDK's float window and screens that it opens.
 */
public final class Game {
    /** The account the last logIn gave, as the stand-in keeps it. */
    public static AccountStub.Account player;
    /**
     * The float service that serviceStarted built; serviceStopped destroys it. Null before the
     * first serviceStarted.
     */
    public static ServiceController<FloatWindowService> service;

    private Game() {
    }

    /** Starts the stand-ins and a game activity in front, with nobody logged in. */
    public static Activity start() throws Exception {
        StubServers.start();
        ShadowSettings.setCanDrawOverlays(true);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes the game the top running task, so code that asks ActivityManager what is in front
        // finds it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = game.getComponentName();
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        SysatoUtils.onCreate(game);
        return game;
    }

    /** The player logs in with SysatoUtils.fastLogin; the account becomes Mia's. */
    public static void logIn(Activity game) {
        // One slot the anonymous listener can write. It stays null until either callback runs,
        // then holds "ok" or the failure message.
        final String[] heard = new String[1];
        SysatoUtils.fastLogin(game, new OnLoginListener() {
            @Override
            public void onLoginSuccess(String userId, long expires, String token) {
                heard[0] = "ok";
            }

            @Override
            public void onLoginFailed(String msg) {
                heard[0] = msg;
            }
        });
        // Robolectric records started activities without building them, so the login screen that
        // fastLogin started is built here.
        open(game);
        // The reply can come from another thread; Wait fails after 10 s.
        Wait.until(() -> heard[0] != null);
        assertEquals("ok", heard[0]);
        // The account is found by the token the SDK saved under "user_token". The fields set after
        // it give tests fixed values.
        player = AccountStub.byToken(PreferenceUtils.getString(game, "user_token", null));
        player.nickname = "Mia";
        player.account = "mia@example.com";
        player.balance = 305;
    }

    /** The game's pay listener: what it heard, as "success|failed|pending id extra [message]". */
    public static final class PayEvents extends ArrayList<String> implements OnPayListener {
        @Override
        public void onPaySuccess(int id, String extra) {
            add("success " + id + " " + extra);
        }

        @Override
        public void onPayFailed(int id, String extra, String msg) {
            add("failed " + id + " " + extra + " " + msg);
        }

        @Override
        public void onPayPending(int id, String extra) {
            add("pending " + id + " " + extra);
        }
    }

    /** start(), then logIn. */
    public static Activity loggedIn() throws Exception {
        Activity game = start();
        logIn(game);
        return game;
    }

    /** SysatoUtils.showFloatWindow, then the service it asked for, until the icon shows. */
    public static FloatIconView showFloatWindow(Activity game) {
        SysatoUtils.showFloatWindow(game);
        return serviceStarted();
    }

    /** The system starts the float service that the app asked for; the icon shows. */
    public static FloatIconView serviceStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0 and start id 1, as for the first start of the service.
        service = Robolectric.buildService(FloatWindowService.class, intent).create().startCommand(0, 1);
        Wait.until(() -> FloatWindowManager.iconWindow != null);
        return FloatWindowManager.iconWindow;
    }

    /** The app asked the system to stop the float service, which the system does. */
    public static void serviceStopped() {
        // Fails unless the app asked to stop the service; destroying it is the system's part.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        service.destroy();
    }

    /** Taps the float icon as a player would (once more if it had slid away): the menu opens. */
    public static FloatMenuView openMenu() {
        Wait.until(() -> FloatWindowManager.iconWindow != null);
        FloatIconView icon = FloatWindowManager.iconWindow;
        // While collapsed, the first tap only brings the icon back; the second opens the menu.
        if (FloatWindowManager.getInstance(icon.getContext()).collapsed)
            tap(icon);
        tap(icon);
        FloatMenuView menu = FloatWindowManager.menuWindow;
        // The menu is ready once its progress bar is gone.
        Wait.until(() -> menu.progressBar.getVisibility() == View.GONE);
        return menu;
    }

    /** One touch event at a point of the view that is at the given point of the screen. */
    public static void touch(View view, int action, float x, float y, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // The event is made at the screen point, then moved by (x - rawX, y - rawY). getRawX stays
        // at the screen point and getX becomes the view point. E.g. rawX 210 and x 10 give an
        // offset of -200.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.offsetLocation(x - rawX, y - rawY);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool; it must not be used after this.
        event.recycle();
    }

    /** A finger put down on the float icon and lifted at the same spot. */
    public static void tap(FloatIconView icon) {
        // Down and up at the same point 10,10 inside the icon, so no move is seen. The screen
        // point adds the window's place, e.g. x 200 gives rawX 210.
        float rawX = icon.windowParams.x + 10, rawY = icon.windowParams.y + 10;
        touch(icon, MotionEvent.ACTION_DOWN, 10, 10, rawX, rawY);
        touch(icon, MotionEvent.ACTION_UP, 10, 10, rawX, rawY);
    }

    /** Taps a view and returns the intent of the screen that the tap started. */
    public static Intent click(View button) {
        button.performClick();
        // Takes the next started intent off the list; null if the click started none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A small picture of one colour, as PNG bytes. */
    public static byte[] png(int color) {
        // 8 x 8 pixels. PNG is lossless, so the quality 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The colour an image view shows at its picture's corner, or 0 without a picture. */
    public static int color(ImageView view) {
        Drawable d = view.getDrawable();
        // Any pixel would do for a one-colour picture; the corner is read.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }

    /** Builds SysatoActivity from the intent that started it, as the system would. */
    public static SysatoActivity open(Intent intent) {
        return Robolectric.buildActivity(SysatoActivity.class, intent).setup().get();
    }

    /** Builds the SysatoActivity that the game's last call started. */
    public static SysatoActivity open(Activity game) {
        // Takes the game's next started intent off its list.
        return open(shadowOf(game).getNextStartedActivity());
    }

    /** Waits until a view of that class is on the activity's screen. */
    public static <T extends View> T waitFor(Activity activity, Class<T> type) {
        Object[] found = new Object[1];
        // The assignment inside the condition keeps the view that was found. A lambda cannot
        // assign a local, hence the array.
        Wait.until(() -> (found[0] = find(activity.getWindow().getDecorView(), type)) != null);
        return type.cast(found[0]);
    }

    /**
     * Depth first: the view itself, then each child in order. The first match wins; null if none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view))
            return view;
        // The loop condition also ends the loop at once for a view that is not a group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }
}
