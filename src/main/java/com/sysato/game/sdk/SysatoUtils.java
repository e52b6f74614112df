/*
 * Exposes static entry points for the game. The lifecycle hooks forward to UdpReporter, Tracker
 * and FloatWindowController, with onPause and onResume undoing each other's steps. Most feature
 * calls first run AppEnvironment.init and then register the caller's listener with a fragment
 * class to get an int key. They then start SysatoActivity with "auto_action" and "listener_id"
 * extras. The codes are 1 login, 2 query, 3 pay, 4 change password, 5 share, 6 invitation and 7
 * fast login. changePassword, query and pay check AppEnvironment.userId first. When no user is
 * logged in, they report failure to the listener, if one is given, and start no activity.
 */
package com.sysato.game.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.FacebookCallback;
import com.sysato.game.sdk.facebook.FaceBook;
import com.sysato.game.sdk.report.UdpReporter;
import com.sysato.game.sdk.floatwindow.FloatWindowController;
import com.sysato.game.sdk.fragment.FacebookShareFragment;
import com.sysato.game.sdk.fragment.LoginFragment;
import com.sysato.game.sdk.fragment.ModifyPasswordFragment;
import com.sysato.game.sdk.fragment.PaymentProductsFragment;
import com.sysato.game.sdk.fragment.QueryFragment;
import com.sysato.game.sdk.fragment.TokenLoginFragment;
import com.sysato.game.sdk.resource.ErrorCodes;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.analytics.Tracker;
import com.bravovio.util.AppEnvironment;
import com.bravovio.util.PreferenceUtils;

/**
 * Static entry points for the game. Most calls start SysatoActivity with an "auto_action" code
 * and a listener_id returned by the matching fragment's register method.
 */
public class SysatoUtils {

    /**
     * 保存游戏的数字标识
     *
     * @param activity 游戏的上下文
     * @param gameId   游戏的数字标识
     */
    public static void authorization(Activity activity, String gameId) {
        // The game id is saved in preferences under "app_key" using the application context, so it
        // outlives the activity.
        PreferenceUtils.putString(activity.getApplicationContext(), "app_key", gameId);
    }

    /**
     * onCreate 初始化
     *
     * @param activity
     */
    public static void onCreate(Activity activity) {
        // AppEnvironment is set up before UdpReporter.prepare is called.
        AppEnvironment.init(activity);
        UdpReporter.prepare();
    }

    /**
     * Each call here reverses one step in onResume: the reporter detaches, tracking stops and the
     * float window is disabled.
     */
    public static void onPause(Activity activity) {
        UdpReporter.detach();
        Tracker.onActivityStop(activity);
        FloatWindowController.disableFloatWindow();
    }

    public static void onResume(Activity activity) {
        UdpReporter.attach();
        Tracker.onActivityStart(activity);
        FloatWindowController.enableFloatWindow();
    }

    public static void onDestroy(Activity activity) {
        UdpReporter.release();
    }

    public static void onStart(Activity activity) {
        UdpReporter.start();
    }

    public static void onStop(Activity activity) {
        UdpReporter.stop();
    }


    /**
     * The login listener is registered before the activity starts, so that LoginFragment can find
     * it through listener_id.
     */
    private static void startLoginActivity(Activity activity, boolean showLogo, OnLoginListener onLoginListener) {
        AppEnvironment.init(activity);

        // 登录回调注册
        int key = LoginFragment.register(onLoginListener);
        Intent intent = new Intent(activity, SysatoActivity.class);
        intent.putExtra("auto_action", 1);
        intent.putExtra("listener_id", key);
        // The showLogo flag is sent under the "auto_login" key. login always passes true.
        intent.putExtra("auto_login", showLogo);
        activity.startActivity(intent);
    }

    /**
     * 登录
     *
     * @param activity
     * @param onLoginListener
     */
    public static void login(Activity activity, OnLoginListener onLoginListener) {
        startLoginActivity(activity, true, onLoginListener);
    }

    /**
     * This is a no-op apart from calling onLogoutFailed when no user id is set. Otherwise, it
     * clears the cached user fields and the saved token, logs out of Facebook, and then reports
     * success.
     */
    public static void logout(Activity activity, OnLogoutListener onLogoutlistener) {
        AppEnvironment.init(activity);
        if (TextUtils.isEmpty(AppEnvironment.userId)) {
            if (onLogoutlistener != null) {
                onLogoutlistener.onLogoutFailed();
            }
        } else {
            AppEnvironment.setUserId(null);
            AppEnvironment.setUserNickname(null);
            AppEnvironment.setUserImageUrl(null);
            AppEnvironment.saveUserToken(activity, null);
            // The "user_token" preference is also cleared directly, in addition to saveUserToken.
            PreferenceUtils.putString(activity.getApplicationContext(),
                    "user_token", null);
            FaceBook faceBook = new FaceBook(activity);
            faceBook.logout(activity.getApplicationContext());
            if (onLogoutlistener != null) {
                onLogoutlistener.onLogoutSuccess();
            }
        }
    }

    /**
     * When no user is logged in, the failure message is ErrorCodes.ERROR_CODE_KEY joined with
     * "=1004", and no screen opens.
     */
    public static void changePassword(Activity activity,
                                      OnModifyPasswordListener onModifyPasswordListener) {
        AppEnvironment.init(activity);

        if (TextUtils.isEmpty(AppEnvironment.userId)) {
            if (onModifyPasswordListener != null) {
                onModifyPasswordListener.onModifyFailed(ErrorCodes.ERROR_CODE_KEY + "=1004");
            }
        } else {
            int key = ModifyPasswordFragment.register(onModifyPasswordListener);
            Intent intent = new Intent(activity, SysatoActivity.class);
            intent.putExtra("auto_action", 4);
            intent.putExtra("listener_id", key);
            activity.startActivity(intent);
        }
    }

    /**
     * 查询商品列表
     *
     * @param activity
     * @param onQueryListener
     */
    public static void query(Activity activity, OnQueryListener onQueryListener) {
        AppEnvironment.init(activity);

        // A logged-out query fails with the same "=1004" code that changePassword uses.
        if (TextUtils.isEmpty(AppEnvironment.userId)) {
            if (onQueryListener != null) {
                onQueryListener.onQueryFailed(ErrorCodes.ERROR_CODE_KEY + "=1004");
            }
        } else {
            int key = QueryFragment.register(onQueryListener);
            Intent intent = new Intent(activity, SysatoActivity.class);
            intent.putExtra("auto_action", 2);
            intent.putExtra("listener_id", key);
            activity.startActivity(intent);
        }
    }

    /**
     * 支付
     *
     * @param activity
     * @param payItemId      商品id
     * @param extra_data     扩展字段
     * @param onPayListener
     */
    public static void pay(Activity activity, int payItemId, String extra_data,
                           OnPayListener onPayListener) {
        AppEnvironment.init(activity);

        // Unlike query and changePassword, a logged-out pay reports the localized "account_null"
        // string and echoes payItemId and extra_data back to the caller.
        if (TextUtils.isEmpty(AppEnvironment.userId)) {
            if (onPayListener != null) {
                onPayListener.onPayFailed(payItemId, extra_data,
                        ResourceUtil.getLocalizedString(activity, "account_null"));
            }
        } else {
            // The listener is registered with PaymentProductsFragment, and the item id and extra
            // data travel as extras with auto_action 3.
            int key = PaymentProductsFragment.register(onPayListener);
            Intent intent = new Intent(activity, SysatoActivity.class);
            intent.putExtra("auto_action", 3);
            intent.putExtra("listener_id", key);
            intent.putExtra("pay_item_id", payItemId);
            intent.putExtra("extra_data", extra_data);
            activity.startActivity(intent);
        }
    }

    /**
     * 分享内容到facebook
     *
     * @param activity           当前activity
     * @param contentTitle       标题
     * @param contentDescription 描述
     * @param contentUrl         内容的链接
     * @param imageUrl           图片链接
     * @param callbackImpl
     */
    public static void share(Activity activity, String contentTitle, String contentDescription,
                             String contentUrl, String imageUrl, FacebookCallback callbackImpl) {
        //先注册好回调
        int key = FacebookShareFragment.register(callbackImpl);
        // share does not call AppEnvironment.init and does not check login. It starts code 5 with
        // the four content strings as extras.
        Intent intent = new Intent(activity, SysatoActivity.class);
        intent.putExtra("auto_action", 5);
        intent.putExtra("listener_id", key);
        intent.putExtra("content_title", contentTitle);
        intent.putExtra("content_description", contentDescription);
        intent.putExtra("content_url", contentUrl);
        intent.putExtra("image_url", imageUrl);
        activity.startActivity(intent);
    }

    /**
     * 快速登陆
     *
     * @param activity       activity
     * @param onLoginListener onLoginListener
     */
    public static void fastLogin(Activity activity, OnLoginListener onLoginListener) {
        AppEnvironment.init(activity);
        // 登录回调注册
        int key = TokenLoginFragment.register(onLoginListener);
        // Fast login registers the listener with TokenLoginFragment and uses code 7, with no
        // auto_login extra.
        Intent intent = new Intent(activity, SysatoActivity.class);
        intent.putExtra("auto_action", 7);
        intent.putExtra("listener_id", key);
        ResourceUtil.logError("fastLogin。。。。。。。。。。");
        activity.startActivity(intent);
    }

    /**
     * 邀请
     *
     * @param activity       activity
     * @param inviteText     邀请文本
     * @param inviteCode     邀请码
     * @param callbackImpl   回调接口
     */
    public static void invitation(Activity activity, String inviteText, String inviteCode, FacebookCallback callbackImpl) {
        // The invitation callback is registered through FacebookShareFragment, while the activity
        // is started with code 6 and the invite text and code.
        int key = FacebookShareFragment.register(callbackImpl);
        Intent intent = new Intent(activity, SysatoActivity.class);
        intent.putExtra("auto_action", 6);
        intent.putExtra("listener_id", key);
        intent.putExtra("invite_text", inviteText);
        intent.putExtra("invite_code", inviteCode);
        activity.startActivity(intent);
    }

    /**
     * The float service starts only when a user id is set. Otherwise, the call does nothing.
     */
    public static void showFloatWindow(Context context) {
        if (!TextUtils.isEmpty(AppEnvironment.userId)) {
            FloatWindowController.startFloatService(context);
        }
    }

    /**
     * Stopping is unconditional, whether or not a user is logged in.
     */
    public static void dismissFloatWindow(Context context) {
        FloatWindowController.stopFloatWindow(context);
    }
}
