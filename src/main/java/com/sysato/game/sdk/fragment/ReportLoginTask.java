package com.sysato.game.sdk.fragment;

import android.net.Uri;
import android.text.TextUtils;

import com.bravovio.util.AppEnvironment;
import com.bravovio.util.PreferenceUtils;

/**
 * Reports the saved login to the page's JavaScript login_completed function. Nothing is sent when
 * no token is stored.
 */
class ReportLoginTask implements Runnable {
    final WebPageFragment fragment;

    ReportLoginTask(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The default is null. TextUtils.isEmpty skips both a missing token and an empty one.
        String token = PreferenceUtils.getString(fragment.getActivity(), "user_token", null);
        if (!TextUtils.isEmpty(token)) {
            // The user info is fetched only once a token exists, so nothing is read when nothing
            // is sent.
            String userInfoJson = AppEnvironment.getUserInfoJson(fragment.getActivity());
            // The web view decodes a javascript: URL before it runs it, so the user info is
            // escaped for the single-quoted JS string first and then URI-encoded.
            fragment.webPanel.webView.loadUrl(
                    String.format("javascript: login_completed(%d, '%s', '%s');",
                            fragment.loadState,
                            token,
                            Uri.encode(userInfoJson.replace("\\", "\\\\").replace("'", "\\'"))));
        }
    }
}
