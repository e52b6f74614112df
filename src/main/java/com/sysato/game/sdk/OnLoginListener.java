package com.sysato.game.sdk;

/**
 * <p>
 * 登录信息回调
 */

public interface OnLoginListener {
    //用户信息:userId, 截止时间:expires, 验证码:token
    void onLoginSuccess(String userId, long expires, String token);

    /**
     * msg carries a failure description, such as an error code string.
     */
    void onLoginFailed(String msg);
}
