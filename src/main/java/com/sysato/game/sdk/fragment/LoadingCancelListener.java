/*
 * Cancel listener for MessageCenterFragment's loading dialog; it keeps the fragment but takes no
 * action on cancel.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener {
    final MessageCenterFragment fragment;

    LoadingCancelListener(MessageCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
