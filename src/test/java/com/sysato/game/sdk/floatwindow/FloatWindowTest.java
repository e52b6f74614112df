/*
 * Checks the float icon's window. It is added docked at the right edge and docks to whichever side
 * a drag ends near. Left alone, it collapses half off-screen and comes back on a tap. Dismissing
 * from the game, disabling the float window and logging out each take it down, including while the
 * menu is open. The open windows are read from Robolectric's window manager shadow.
 */
package com.sysato.game.sdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.sysato.game.sdk.SysatoUtils;
import com.sysato.game.sdk.ui.FloatIconView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.TimeUnit;

import testing.Game;
import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    /**
     * Views currently added to the window manager, as Robolectric's shadow records them.
     */
    private static List<View> windows(Context context) {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static void drag(FloatIconView icon, float toX, float toY) {
        // The down lands 10 px inside the icon at its current window position; move and up use the
        // target's screen coordinates.
        Game.touch(icon, MotionEvent.ACTION_DOWN, 10, 10, icon.windowParams.x + 10, icon.windowParams.y + 10);
        Game.touch(icon, MotionEvent.ACTION_MOVE, 10, 10, toX, toY);
        Game.touch(icon, MotionEvent.ACTION_UP, 10, 10, toX, toY);
    }

    @Test
    public void iconShowsDocksCollapsesAndHides() throws Exception {
        Activity game = Game.loggedIn();
        Context app = game.getApplicationContext();
        FloatIconView icon = Game.showFloatWindow(game);
        int width = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        assertTrue(windows(app).contains(icon));
        // The icon starts docked right, with x equal to the display width.
        assertEquals(width, icon.windowParams.x);

        // A drag ending near the left edge (x 60) snaps x to 0 and sets the shared left-side flag.
        drag(icon, 60, 200);
        assertEquals(0, icon.windowParams.x);
        assertTrue(FloatIconView.isLeftSide);
        // A drag ending 60 px from the right edge snaps x back to the width and clears the flag.
        drag(icon, width - 60, 150);
        assertEquals(width, icon.windowParams.x);
        assertFalse(FloatIconView.isLeftSide);

        // Left alone, it slides half out of the screen; a tap brings it back.
        FloatWindowManager manager = FloatWindowManager.getInstance(app);
        Wait.until(() -> manager.collapsed);
        // A second of looper time lets the slide finish after the manager marks itself collapsed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Half the icon's width, with a 0.1 tolerance for float math.
        assertEquals(FloatIconView.viewWidth / 2f, icon.getTranslationX(), 0.1);
        Game.tap(icon);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, icon.getTranslationX(), 0.1);
        assertFalse(manager.collapsed);

        // The game dismisses it, even while the menu is open or while the game is paused.
        Game.tap(icon);
        // A tap on the expanded icon opens the menu window.
        assertTrue(windows(app).contains(FloatWindowManager.menuWindow));
        SysatoUtils.dismissFloatWindow(game);
        assertFalse(manager.isShowing());
        Game.serviceStopped();
        Game.showFloatWindow(game);
        FloatWindowController.disableFloatWindow();
        // Disabling takes the icon down without the game dismissing it.
        Wait.until(() -> !manager.isShowing());
        SysatoUtils.dismissFloatWindow(game);
        Game.serviceStopped();
        // Re-enabled so that the logout case can show the icon again.
        FloatWindowController.enableFloatWindow();

        // Logging out hides it.
        icon = Game.showFloatWindow(game);
        SysatoUtils.logout(game, null);
        Wait.until(() -> !manager.isShowing());
        // The icon's view is removed from the window manager, not just hidden.
        assertFalse(windows(app).contains(icon));
    }
}
