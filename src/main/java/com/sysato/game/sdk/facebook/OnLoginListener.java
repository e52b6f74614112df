package com.sysato.game.sdk.facebook;

/**
 * Hears a Facebook sign-in: onAuthSuccess once Facebook accepts it, then onSuccess with the
 * account as a UserInfo.
 */
public interface OnLoginListener {
    /**
     * Called when the player backs out of the Facebook sign-in.
     */
    void onCancel();

    void onAuthSuccess();

    /**
     * Receives the signed-in account, a UserInfo, typed only as Object.
     */
    void onSuccess(Object user);

    void onError(int code, String desc);
}
