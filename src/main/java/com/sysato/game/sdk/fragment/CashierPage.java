package com.sysato.game.sdk.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysato.game.sdk.ui.WebOverlayView;

/**
 * The pay server's cashier page, opened by the pay screen's card (a click on it) in a
 * WebOverlayView. The page makes the order and tells the app through
 * window.sysato.onOrderCreated(orderId, status); the close button takes the page away again.
 */
public class CashierPage extends WebViewClient implements View.OnClickListener {
	final PaymentProductsFragment fragment;
	WebOverlayView panel;

	CashierPage(PaymentProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The close button shares this listener with the card. Only the current panel's close
		// button removes it; any other click opens a new cashier.
		if (panel != null && v == panel.closeButton) {
			((ViewGroup) panel.getParent()).removeView(panel);
			return;
		}
		// Each open builds a fresh panel and replaces the reference to any earlier one.
		panel = new WebOverlayView(v.getContext());
		panel.closeButton.setOnClickListener(this);
		panel.webView.setWebViewClient(this);
		panel.webView.getSettings().setJavaScriptEnabled(true);
		// This exposes the object as window.sysato, which is how the page reaches onOrderCreated.
		panel.webView.addJavascriptInterface(this, "sysato");
		fragment.openCashier(panel);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		panel.loadingBar.setVisibility(View.GONE);
	}

	/** Called by the page's script, off the main thread. */
	@JavascriptInterface
	public void onOrderCreated(final String orderId, final int status) {
		// The bridge calls in off the main thread, so orderCreated is posted to the fragment's
		// handler.
		fragment.handler.post(new Runnable() {
			@Override
			public void run() {
				fragment.orderCreated(orderId, status);
			}
		});
	}
}
