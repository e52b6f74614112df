package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Closes the certificate notice; the page load that hit the error stops, as it must.
 */
class SslAcknowledgeListener implements DialogInterface.OnClickListener {
    final WebPageClient client;
    final SslErrorHandler handler;

    SslAcknowledgeListener(WebPageClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling refuses the certificate. proceed is never called, so the page stays unloaded.
        handler.cancel();
    }
}
