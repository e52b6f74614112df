/*
 * Key listener on the certificate error dialog: releasing Back cancels the load, closes the dialog
 * and consumes the event; other keys pass through.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslKeyListener implements DialogInterface.OnKeyListener {
    final WebPageClient client;
    final SslErrorHandler handler;

    SslKeyListener(WebPageClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Matching only the release runs the cancel once per press rather than also on press-down.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            handler.cancel();
            dialog.dismiss();
            return true;
        }
        return false;
    }
}
