/*
 * Callback pair for SysatoUtils.logout, reporting success or failure without details.
 */
package com.sysato.game.sdk;

public interface OnLogoutListener {

    void onLogoutSuccess();

    void onLogoutFailed();
}
