/*
 * Negative-button listener of the certificate error dialog. It cancels the pending load through
 * the SslErrorHandler, and the dialog closes as it does after any button press.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final WebPageClient client;
    final SslErrorHandler handler;

    SslCancelListener(WebPageClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
