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

/**
 * Lazy singleton that owns the icon window, the menu window and a touch-catching window, all added
 * through one cached WindowManager.
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;
    public Timer hideTimer;
    public boolean collapsed = false;
    public static FloatIconView rootView;
    public static FloatMenuView ballView;
    private Context appContext;
    private WindowManager windowManager;
    private WindowManager.LayoutParams rootParams;
    private WindowManager.LayoutParams ballParams;
    private WindowManager.LayoutParams catcherParams;
    private View touchCatcher;
    EdgeDocker edgeDocker = EdgeDocker.getInstance();
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Not synchronized; the context from the first call is kept for the life of the process.
     */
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

    /**
     * Every call schedules another 3000 ms task on the same Timer, so repeated calls stack up
     * collapses.
     */
    public void scheduleAutoHide() {
        if (hideTimer == null) {
            hideTimer = new Timer();
        }
        hideTimer.schedule(new FloatTimerTask(this), 3000);
    }


    /**
     * The menu view and its params are built only on first show; later calls re-add the same
     * objects until hideBall clears the views.
     */
    public void showBall(Context context,WindowManager.LayoutParams rootParams ,boolean snappedLeft) {
        WindowManager wm = getWindowManager(context);
        if (ballView == null) {
            FloatMenuView.setPosition(snappedLeft);
            DisplayMetrics dm = new DisplayMetrics();
            Display display = wm.getDefaultDisplay();
            display.getMetrics(dm);
            FloatMenuView.setDensityDpi(dm.densityDpi);
            ballView = new FloatMenuView(context);
            if (ballParams == null) {
                ballParams = new WindowManager.LayoutParams();
                // TYPE_TOAST windows need no overlay permission on the older Android versions this
                // targets.
                ballParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                ballParams.format = PixelFormat.RGBA_8888;
                ballParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                ballParams.gravity = Gravity.LEFT | Gravity.TOP;
                ballParams.width = FloatMenuView.totalWidth;
                ballParams.height = FloatMenuView.totalHeight;
            }

            touchCatcher = new View(context);
            if (catcherParams == null) {
                catcherParams = new WindowManager.LayoutParams();
                catcherParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                catcherParams.format = PixelFormat.RGBA_8888;
                catcherParams.gravity = Gravity.CENTER;
            }

        }
        // The catcher is added before the menu so the menu sits above it and the catcher only gets
        // touches outside the menu.
        wm.addView(touchCatcher, catcherParams);
        ballParams.x = rootParams.x;
        // Centres the menu on the icon vertically. Example: root y 500, totalHeight 200,
        // screenHeight 60 gives 500 - 100 + 30 = 430.
        ballParams.y = rootParams.y - FloatMenuView.totalHeight/2+FloatIconView.viewHeight/2;
        wm.addView(ballView, ballParams);
        FloatPanelManager fpm = FloatPanelManager.getInstance(context);

        if (FloatPanelManager.hasUnreadInformation) {
            ballView.newsButton.setImageBitmap(ResourceUtil.loadHdpiBitmap(context, "float_btn_news_new_data"));
        } else {
            ballView.newsButton.setImageBitmap(ResourceUtil.loadHdpiBitmap(context, "float_btn_news"));
        }
        if (ballView != null) {
            fpm.bindPanelButtons(context, ballView);
            fpm.bindCloseClick(context, touchCatcher);
        }
        fpm.loadUserInfo(context,ballView);
    }

    /**
     * Timer.cancel drops all pending collapse tasks; the null forces scheduleAutoHide to make a
     * fresh Timer.
     */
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
    public void showRootView(Context context ) {
        WindowManager wm = getWindowManager(context);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        if (rootView == null) {
            rootView = new FloatIconView(context);

            if (rootParams == null) {
                rootParams = new WindowManager.LayoutParams();
                rootParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                rootParams.format = PixelFormat.RGBA_8888;
                rootParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        rootParams.gravity = Gravity.LEFT | Gravity.TOP;
                        rootParams.width = FloatIconView.viewWidth;
                        rootParams.height = FloatIconView.viewHeight;
                        // Starting x at the full display width puts the icon at the right edge.
                        rootParams.x = screenWidth;
                        rootParams.y = screenHeight/2 - rootView.getStatusBarHeight();
                    }
                    rootView.setParams(rootParams);
            wm.addView(rootView, rootParams);
        }
        edgeDocker.moveToLeftEdge(rootView);
        scheduleAutoHide();
        FloatPanelManager fpm = FloatPanelManager.getInstance(appContext);
        fpm.bindCloseClick(appContext, rootView);
        fpm.loadFloatContent(appContext, rootView);
    }
    /**
     * The auto-hide is cancelled before removal so a pending task does not move a view that is
     * gone.
     */
    public void hideRootView(Context context) {
        if (rootView != null) {
            cancelAutoHide();
            WindowManager wm = getWindowManager(context);
            wm.removeView(rootView);
            rootView = null;
        }
    }

    public boolean isShowing() {
        return rootView != null || ballView != null;
    }


    /**
     * Runs only when both the menu and the catcher exist, because they are added and removed as a
     * pair.
     */
    public void hideBall(Context context){
        if (ballView != null &&touchCatcher!=null) {
            WindowManager wm = getWindowManager(context);
            wm.removeView(ballView);
            wm.removeView(touchCatcher);
            ballView = null;
            touchCatcher = null;
        }
    }

}
