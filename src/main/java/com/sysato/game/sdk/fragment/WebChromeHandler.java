/*
 * Chrome client for WebPageFragment whose progress and title callbacks are empty, so neither
 * changes any view.
 */
package com.sysato.game.sdk.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeHandler extends WebChromeClient {
    final WebPageFragment fragment;

    WebChromeHandler(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }
}
