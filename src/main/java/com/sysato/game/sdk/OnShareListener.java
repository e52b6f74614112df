/*
 * Callback pair reporting whether a share succeeded or failed.
 */
package com.sysato.game.sdk;

public interface OnShareListener {
    void onSuccess();
    void onFailed();
}
