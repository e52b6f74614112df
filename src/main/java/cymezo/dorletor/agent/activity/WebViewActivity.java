/*
 * Hosts a single WebView that loads the "url" extra, keeps followed links inside itself and routes
 * downloads: APK links go to ApkHandler and close the screen, and other downloads go to the
 * system. Its onDestroy runs the start-run call RUtils has stored, and the static opener reaches
 * RUtils, which starts this screen by class name.
 */
package cymezo.dorletor.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cymezo.dorletor.apk.ApkHandler;
import cymezo.dorletor.general.RUtils;

/**
 * The web screen every "open a page" call ends in; closing it runs the start ad's call.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading in the same view and returning true keeps followed links inside this
				// screen instead of handing them to an outside browser.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
				// Any URL containing ".apk" anywhere, not only at its end, counts as an app
				// download.
				if (url.indexOf(".apk") != -1) {
					ApkHandler.download(url);
					RUtils.showLongToast(WebViewActivity.this, "正在为您下载...");
					finish();
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RUtils.runStartRunCall();
	}

	public static void openWebView(Context context, String url) {
		try {
			RUtils.openWebView(context, url);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
