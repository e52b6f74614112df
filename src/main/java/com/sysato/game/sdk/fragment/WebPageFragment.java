/*
 * Dialog fragment that shows a web page in a WebOverlayView. onCreateView reads the
 * "message_center_url" argument. When it is present, the fragment builds the overlay and loads the
 * URL with JavaScript on and a "kankan" bridge object. Without it, no overlay is built and
 * onCreateView returns null.
 */
package com.sysato.game.sdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.sysato.game.sdk.ui.WebOverlayView;

public class WebPageFragment extends BaseDialogFragment {

	WebOverlayView webPanel;
	
	private String url;
	
	/**
	 * Nothing sets loadState; ReportLoginTask reads it.
	 */
	int loadState;

	private Context context;

	protected WebViewClient webViewClient = new WebPageClient(this);
	

	protected WebChromeClient webChromeClient = new WebChromeHandler(this);
	
	private Runnable reportLoginTask = new ReportLoginTask(this);
	
	private void initWebView() {
		webPanel = new WebOverlayView(getActivity().getApplicationContext());
		webPanel.closeButton.setOnClickListener(new WebCloseListener(this));
	}
	
	public void loadUrl(String url) {
		// Both clients are handed this fragment at construction, so page events can reach it.
		webPanel.webView.setWebViewClient(webViewClient);
		webPanel.webView.setWebChromeClient(webChromeClient);

		webPanel.webView.setDrawingCacheEnabled(false);
		// Page scripts reach WebFragmentHolder through the global kankan object.
		webPanel.webView.addJavascriptInterface(new WebFragmentHolder(this), "kankan");
		webPanel.webView.getSettings().setJavaScriptEnabled(true);
		webPanel.webView.getSettings().setDomStorageEnabled(false);
		// Pages load without the HTTP cache and get no DOM storage.
		webPanel.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		webPanel.webView.loadUrl(url);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		String url = getArguments().getString("message_center_url");
		
		if (url != null) {
			this.url = url;
			initWebView();
			loadUrl(this.url);
		}
		// context is set only after the view is built, so it is still null while initWebView and
		// loadUrl run.
		this.context = getActivity().getApplicationContext();
		return webPanel;
	}

}
