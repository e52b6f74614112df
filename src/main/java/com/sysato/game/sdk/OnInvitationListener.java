/*
 * Callback pair reporting whether an invitation succeeded or failed.
 */
package com.sysato.game.sdk;

public interface OnInvitationListener {
    void onSuccess();
    void onFailed();
}
