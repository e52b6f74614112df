/*
 * Page client for WebPageFragment's web view. It hides the loading bar once a page finishes and
 * shows a dialog on certificate errors; that dialog's buttons and Back key cancel the load. For
 * each navigation, outhttp and outhttps links, http or https links ending in .apk, and links
 * starting with market go to another app through ACTION_VIEW. Other http or https links load in
 * the view.
 */
package com.sysato.game.sdk.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysato.game.sdk.resource.ResourceUtil;

class WebPageClient extends WebViewClient {
    final WebPageFragment fragment;

    WebPageClient(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The only place the loading bar is hidden for pages that load in the view.
        fragment.webPanel.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /**
     * Tells the user of the certificate error; every button and Back cancel the load.
     */
    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        // get android os ssl error alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());

        builder
                .setMessage(ResourceUtil.getLocalizedString(fragment.getActivity(), "ssl_error_msg"))
                .setPositiveButton(ResourceUtil.getLocalizedString(fragment.getActivity(), "positive"),
                        new SslAcknowledgeListener(this, handler))
                .setNegativeButton(ResourceUtil.getLocalizedString(fragment.getActivity(), "negative"),
                        new SslCancelListener(this, handler))
                .setOnKeyListener(new SslKeyListener(this, handler));

        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The loading indicator is shown before every decision and hidden again when the URL is handed
     * off to another app, as no page load follows.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        fragment.webPanel.loadingBar.setVisibility(View.VISIBLE);
        if (url != null) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            if ("outhttp".equals(scheme) || "outhttps".equals(scheme)) {

                // Dropping the first three characters removes the out prefix; for example, a URL
                // starting outhttps: becomes one starting https:.
                Uri openUri = Uri.parse(urlString.substring(3));

                Intent intent = new Intent(Intent.ACTION_VIEW, openUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fragment.getActivity().startActivity(intent);
                fragment.webPanel.loadingBar.setVisibility(View.GONE);
                return true;
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                //判断是否是以.apk结尾
                if (url.substring(url.length() - 4, url.length()).equals(".apk")) {
                    // Reached when the URL ends in .apk, such as a path ending game.apk. An http
                    // or https URL has at least five characters, so the four-character check above
                    // stays in range.
                    Uri openUri = Uri.parse(urlString);

                    Intent intent = new Intent(Intent.ACTION_VIEW, openUri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.getActivity().startActivity(intent);
                    fragment.webPanel.loadingBar.setVisibility(View.GONE);
                    return true;
                }
                // Returning false lets the web view load the page; the loading bar stays visible
                // until onPageFinished.
                return false;
            } else if (url.startsWith("market")) {
                // The prefix check matches market: URLs; if no app takes the intent, the exception
                // is swallowed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    fragment.getActivity().startActivity(intent);
                } catch (Exception ex) {
                }
                // A store link that no app opens is not loaded in the page either.
                fragment.webPanel.loadingBar.setVisibility(View.GONE);
                return true;
            }
        }

        // A null URL or any other scheme also returns false, leaving the web view to handle it
        // with the loading bar still shown.
        return false;
    }
}
