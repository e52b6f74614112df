/*
 * Drives the floating game-center menu: it attaches click listeners to the menu's views, requests
 * the profile, float content and information list through GameCenterApi, and updates the menu from
 * the replies. The listeners and callbacks in this package read and write its package-private
 * fields, which act as the state they share. Loading is chained: loadUserInfo leads through
 * UserInfoCallback to loadFloatContent. Its FloatContentCallback posts to PanelHandler, which
 * binds items to buttons and creates a payment channel that then decides whether the pay views
 * show. bindPanelButtons should run before float content arrives, since item binding uses the
 * panelBinding it sets.
 */
package com.sysato.game.sdk.floatpanel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.floatwindow.EdgeDocker;
import com.sysato.game.sdk.floatwindow.FloatWindowManager;
import com.sysato.game.sdk.modules.ApiFloatContentInfo;
import com.sysato.game.sdk.modules.ApiInformationResult;
import com.sysato.game.sdk.modules.ApiUserInfo;
import com.sysato.game.sdk.resource.ImageLoader;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.ui.FloatIconView;
import com.sysato.game.sdk.ui.FloatMenuView;
import com.bravovio.util.PreferenceUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FloatPanelManager {
    /**
     * Set by InformationCallback when newer information exists on the server, and cleared by
     * SubmitInfoClickListener when the news screen opens.
     */
    public static boolean hasUnreadInformation = false;
    Context context;
    /**
     * Empty rather than null, so PanelHandler's length check works before FloatContentCallback
     * stores the menu buttons here.
     */
    ImageView[] imageViews = new ImageView[0];
    /**
     * Latest float-content reply, stored by FloatContentCallback even when its status is not
     * success.
     */
    ApiFloatContentInfo floatContent;
    FloatWindowManager helper;
    FloatMenuView panelBinding;
    private EdgeDocker edgeDocker;
    /**
     * A PanelHandler; FloatContentCallback posts message 0 to it and PaymentCallback posts message
     * 1.
     */
    Handler handler;
    /**
     * Latest profile reply; PanelHandler message 1 reads its payOnline switch.
     */
    ApiUserInfo userInfo;
    ApiInformationResult informationResult;
    private static FloatPanelManager instance;
    /**
     * Server createdAt of the newest information while it is unread, otherwise null;
     * SubmitInfoClickListener saves it as the seen time.
     */
    String latestInformationDate;

    /**
     * Lazily creates one shared manager. Only the first call's context is kept, and later calls
     * return that instance whatever c is.
     */
    public static FloatPanelManager getInstance(Context c) {
        if (instance != null) {
            return instance;
        }

        instance = new FloatPanelManager(c);
        return instance;
    }

    /**
     * Must run on a thread with a Looper, because the PanelHandler built here binds to the current
     * thread's looper.
     */
    public FloatPanelManager(Context context) {
        this.handler = new PanelHandler(this);
        this.context = context;
        helper = FloatWindowManager.getInstance(context);
        edgeDocker = EdgeDocker.getInstance();

    }

    /**
     * Puts contentView into the menu and makes a click on it open data's jump link; panelBinding
     * must already be set by bindPanelButtons.
     */
    void addFloatItem(Context context, View contentView, final ApiFloatContentInfo.Data data) {
        panelBinding.addView(contentView);
        contentView.setOnClickListener(new FloatItemClickListener(this, contentView, context, data));
    }

    /**
     * Adds one digit image per decimal digit of number, inserting each at index i so the digits
     * read left to right ahead of any existing children. For 305 it adds float_three, float_zero
     * and float_five at indices 0, 1 and 2. Existing children are not removed, so each call adds
     * another set.
     */
    private void showNumberImages(Context context, LinearLayout container, int number) {
        String numberString = String.valueOf(number);
        ImageView numberView = null;
        for (int i = 0; i < numberString.length(); i++) {
            char numberChar = numberString.charAt(i);
            numberView = new ImageView(context);
            switch (numberChar) {
                case '1':
                    numberView.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_one"));
                    container.addView(numberView, i);
                    break;
                case '2':
                    numberView.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_two"));
                    container.addView(numberView, i);
                    break;

                case '3':
                    numberView.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_three"));
                    container.addView(numberView, i);
                    break;
                case '4':
                    numberView.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_four"));
                    container.addView(numberView, i);
                    break;
                case '5':
                    numberView.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_five"));
                    container.addView(numberView, i);
                    break;
                case '6':
                    numberView.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_six"));
                    container.addView(numberView, i);
                    break;
                case '7':
                    numberView.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_seven"));
                    container.addView(numberView, i);
                    break;
                case '8':
                    numberView.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_eight"));
                    container.addView(numberView, i);
                    break;
                case '9':
                    numberView.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_nine"));
                    container.addView(numberView, i);
                    break;
                case '0':
                    numberView.setImageBitmap(ResourceUtil.loadDensity320Bitmap(context, "float_zero"));
                    container.addView(numberView, i);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Does nothing if either argument is null. balanceYoudou must parse as an int, or
     * Integer.parseInt throws NumberFormatException. The nickname, imageUrl and userId are then
     * written to preferences under user_nick_name, pic_url and user_id.
     */
    void bindUserInfo(Context context, ApiUserInfo userInfo, FloatMenuView menuView) {
        if (userInfo != null && menuView != null) {
            menuView.titleText.setText(userInfo.data.nickname);
            showNumberImages(context, menuView.container, Integer.parseInt(userInfo.data.balanceYoudou));
            // Both tests check for an empty string. An empty URL shows the bundled default avatar;
            // any other URL is loaded into pictureView by ImageLoader.
            if (userInfo.data.imageUrl.isEmpty() && userInfo.data.imageUrl.equals("")) {
                menuView.pictureView.setImageBitmap(ResourceUtil
                    .loadDensity480Bitmap(context, "float_heard_default"));
            } else {
                ImageLoader.getInstance(context).load(userInfo.data.imageUrl, menuView.pictureView);
            }
            PreferenceUtils.putString(context, "user_id", userInfo.data.userId);
            PreferenceUtils.putString(context, "user_nick_name", userInfo.data.nickname);
            PreferenceUtils.putString(context, "pic_url", userInfo.data.imageUrl);
        }

    }

    /**
     * Makes the pay-related views visible: game center, user center, the balance background with
     * its digit container, and the pay button. A null view is ignored.
     */
    void showPanel(FloatMenuView menuWindow) {
        if (menuWindow != null) {
            menuWindow.gameCenterButton.setVisibility(View.VISIBLE);
            menuWindow.userCenterButton.setVisibility(View.VISIBLE);
            menuWindow.balanceBackground.setVisibility(View.VISIBLE);
            menuWindow.container.setVisibility(View.VISIBLE);

            menuWindow.payButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden views also release their layout space.
     */
    void hidePanel(FloatMenuView menuWindow) {
        if (menuWindow != null) {
            menuWindow.gameCenterButton.setVisibility(View.GONE);
            menuWindow.userCenterButton.setVisibility(View.GONE);
            menuWindow.balanceBackground.setVisibility(View.GONE);
            menuWindow.container.setVisibility(View.GONE);

            menuWindow.payButton.setVisibility(View.GONE);
        }

    }

    public void bindCloseClick(Context context, View view) {
        view.setOnClickListener(new CloseClickListener(this, context));
    }

    /**
     * Stores menuWindow as panelBinding before wiring the buttons; addFloatItem and
     * FloatItemClickListener read that field later.
     */
    public void bindPanelButtons(Context context, FloatMenuView menuWindow) {
        this.panelBinding = menuWindow;
        menuWindow.floatIcon.setOnClickListener(new UserInfoClickListener(this, context));
        menuWindow.titleText.setOnClickListener(new EmptyClickListener(this));
        menuWindow.container.setOnClickListener(new ContainerClickListener(this));
        menuWindow.payButton.setOnClickListener(new PayClickListener(this, context));
        menuWindow.newsButton.setOnClickListener(new SubmitInfoClickListener(this, context));
        menuWindow.feedbackButton.setOnClickListener(new FeedbackClickListener(this, context));

    }

    /**
     * Sends the saved token, or null when none is saved, whereas loadUserInfo skips the request in
     * that case. InformationCallback then updates hasUnreadInformation.
     */
    public void loadInformation(Context context, FloatIconView icon) {
        String userToken = PreferenceUtils.getString(context, "user_token", null);
        GameCenterApi.getInformation(userToken, new InformationCallback(this, context));
    }

    /**
     * Null or empty dates are skipped, so the previously saved seen time stays.
     */
    public void saveInformationCreate(Context context, String date) {
        if (!TextUtils.isEmpty(date)) {
            PreferenceUtils.putString(context, "information_create", date);
        }

    }

    /**
     * True only when date is strictly before serverDate. Equal times, a later date, or either
     * string failing to parse give false.
     */
    public boolean isEarlierThan(String date, String serverDate) {
        boolean earlier = false;
        // Both strings must follow this pattern. Both are parsed in the same default time zone, so
        // the zone does not change which one is earlier.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parsedDate = sdf.parse(date);
            Date parsedServerDate = sdf.parse(serverDate);
            if (parsedDate.getTime() > parsedServerDate.getTime()) {
                earlier = false;
            } else if (parsedDate.getTime() < parsedServerDate.getTime()) {
                earlier = true;
            } else {
                earlier = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return earlier;

    }

    /**
     * Null until a seen time has been saved; InformationCallback treats null or empty as unread.
     */
    public String getInformationCreate(Context context) {
        return PreferenceUtils.getString(context, "information_create", null);
    }

    /**
     * Does nothing without a saved token. On success UserInfoCallback goes on to call
     * loadFloatContent.
     */
    public void loadUserInfo(Context context, FloatMenuView menuView) {
        String userToken = PreferenceUtils.getString(context, "user_token", null);
        if (userToken != null) {
            // The same menuView is handed on, and UserInfoCallback fills it and hides its progress
            // bars.
            GameCenterApi.getProfile(userToken, new UserInfoCallback(this, context, menuView));
        }

    }

    /**
     * Nothing is requested when menuWindow is null.
     */
    public void loadFloatContent(Context context, FloatMenuView menuWindow) {
        String userToken = null;
        if (menuWindow != null) {
            // The token may be null when none is saved; the request is still sent.
            userToken = PreferenceUtils.getString(context, "user_token", null);
            GameCenterApi.getFloatContent(userToken, new FloatContentCallback(this, menuWindow));
        }

    }
    
}
