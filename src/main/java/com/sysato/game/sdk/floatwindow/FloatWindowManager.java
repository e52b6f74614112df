/*
 * Keeps the floating icon and its pop-out menu as overlay windows in the system WindowManager,
 * with one manager per process. The icon and menu views sit in static fields, and a null value
 * means the view is not added; isShowing and the hide methods test for this. showIcon adds the
 * icon once, docks it through EdgeDocker and arms a 3-second Timer; its AutoHideTask posts to the
 * main-looper handler, where the icon slides half out. showMenu places the menu beside the icon's
 * params over a screen-sized touch catcher, and FloatPanelManager binds their clicks and content.
 */
package com.sysato.game.sdk.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sysato.game.sdk.floatpanel.FloatPanelManager;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.ui.FloatIconView;
import com.sysato.game.sdk.ui.FloatMenuView;

import java.util.Timer;

public class FloatWindowManager {
    /**
     * Made by the first getInstance call; later calls return it and ignore their context.
     */
    private static FloatWindowManager instance;
    /**
     * cancelAutoHide cancels the timer and sets it to null, so scheduleAutoHide then makes a new
     * one, because a cancelled Timer rejects further tasks.
     */
    public Timer hideTimer;
    public boolean collapsed = false;
    public static FloatIconView iconWindow;
    public static FloatMenuView menuWindow;
    /**
     * Context from the first getInstance call; showIcon passes this, not its own argument, to
     * FloatPanelManager.
     */
    private Context appContext;
    private WindowManager windowManager;
    private WindowManager.LayoutParams iconParams;
    private WindowManager.LayoutParams menuParams;
    private WindowManager.LayoutParams catcherParams;
    private View touchCatcher;
    EdgeDocker edgeDocker = EdgeDocker.getInstance();
    /**
     * Main-looper handler, so AutoHideTask, which runs on the Timer thread, moves the icon on the
     * UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager(context);
        }
        return instance;
    }

    private FloatWindowManager(Context context) {
        appContext = context;
    }

    private WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public void scheduleAutoHide() {
        if (hideTimer == null) {
            hideTimer = new Timer();
        }
        // One-shot task after 3000 ms; earlier tasks stay scheduled, so each call adds another
        // collapse on the same timer.
        hideTimer.schedule(new AutoHideTask(this), 3000);
    }


    /**
     * The menu view and its params are built only on first show; later calls re-add the same
     * objects until hideMenu clears the views.
     */
    public void showMenu(Context context,WindowManager.LayoutParams iconParams ,boolean snappedLeft) {
        WindowManager wm = getWindowManager(context);
        if (menuWindow == null) {
            // Side and screen density are set as static values before the FloatMenuView is
            // created; its totalWidth and totalHeight are read afterwards.
            FloatMenuView.setPosition(snappedLeft);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            FloatMenuView.setDensityDpi(dm.densityDpi);
            menuWindow = new FloatMenuView(context);
            // menuParams outlives hideMenu, so a rebuilt menu reuses the size from the first
            // build.
            if (menuParams == null) {
                menuParams = new WindowManager.LayoutParams();
                menuParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                menuParams.format = PixelFormat.RGBA_8888;
                menuParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                menuParams.gravity = Gravity.LEFT | Gravity.TOP;
                menuParams.width = FloatMenuView.totalWidth;
                menuParams.height = FloatMenuView.totalHeight;
            }

            touchCatcher = new View(context);
            if (catcherParams == null) {
                catcherParams = new WindowManager.LayoutParams();
                catcherParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                catcherParams.format = PixelFormat.RGBA_8888;
                // No width or height is set, so the MATCH_PARENT defaults of
                // WindowManager.LayoutParams make the catcher cover the screen.
                catcherParams.gravity = Gravity.CENTER;
            }

        }
        // Runs on every call. Both views must be out of the WindowManager, as they are after
        // hideMenu, or addView throws for a view already added.
        wm.addView(touchCatcher, catcherParams);
        menuParams.x = iconParams.x;
        // Centres the menu on the icon vertically. Example: icon y 500, totalHeight 200,
        // viewHeight 60 gives 500 - 100 + 30 = 430.
        menuParams.y = iconParams.y - FloatMenuView.totalHeight/2+FloatIconView.viewHeight/2;
        wm.addView(menuWindow, menuParams);
        FloatPanelManager fpm = FloatPanelManager.getInstance(context);

        if (FloatPanelManager.hasUnreadInformation) {
            menuWindow.newsButton.setImageBitmap(ResourceUtil.loadHdpiBitmap(context, "float_btn_news_new_data"));
        } else {
            menuWindow.newsButton.setImageBitmap(ResourceUtil.loadHdpiBitmap(context, "float_btn_news"));
        }
        if (menuWindow != null) {
            fpm.bindPanelButtons(context, menuWindow);
            fpm.bindCloseClick(context, touchCatcher);
        }
        fpm.loadUserInfo(context,menuWindow);
    }

    public void cancelAutoHide() {
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }


    /**
     * Adds the icon window only once. Docking, auto-hide, the click binding and the check for
     * unread information run on every call.
     */
    public void showIcon(Context context ) {
        WindowManager wm = getWindowManager(context);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        if (iconWindow == null) {
            iconWindow = new FloatIconView(context);

            if (iconParams == null) {
                iconParams = new WindowManager.LayoutParams();
                iconParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                iconParams.format = PixelFormat.RGBA_8888;
                iconParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        iconParams.gravity = Gravity.LEFT | Gravity.TOP;
                        iconParams.width = FloatIconView.viewWidth;
                        iconParams.height = FloatIconView.viewHeight;
                        // Starts with x at the screen width. Example for y: height 1920 and status
                        // bar 60 give 960 - 60 = 900.
                        iconParams.x = screenWidth;
                        iconParams.y = screenHeight/2 - iconWindow.getStatusBarHeight();
                    }
                    iconWindow.setParams(iconParams);
            wm.addView(iconWindow, iconParams);
        }
        // Runs on every call, so a repeat call slides the icon in again and adds another auto-hide
        // task.
        edgeDocker.slideIn(iconWindow);
        scheduleAutoHide();
        FloatPanelManager fpm = FloatPanelManager.getInstance(appContext);
        fpm.bindCloseClick(appContext, iconWindow);
        fpm.loadInformation(appContext, iconWindow);
    }
    public void hideIcon(Context context) {
        if (iconWindow != null) {
            // The timer is cancelled before removal so that no AutoHideTask fires after iconWindow
            // is set to null.
            cancelAutoHide();
            WindowManager wm = getWindowManager(context);
            wm.removeView(iconWindow);
            iconWindow = null;
        }
    }

    public boolean isShowing() {
        return iconWindow != null || menuWindow != null;
    }


    /**
     * Both views must be present. The params are kept, while the nulled views make the next
     * showMenu build new ones.
     */
    public void hideMenu(Context context){
        if (menuWindow != null &&touchCatcher!=null) {
            WindowManager wm = getWindowManager(context);
            wm.removeView(menuWindow);
            wm.removeView(touchCatcher);
            menuWindow = null;
            touchCatcher = null;
        }
    }

}
