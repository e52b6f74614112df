/*
 * Shows a web view over a half-transparent black backdrop, with a close button hanging off its
 * top-right corner and a spinner centred on top. The constructor fixes the web width, margin and
 * button sizes from the screen's shorter side. onMeasure derives the web height from the given
 * height and stores both dimensions, and onLayout uses those values to centre everything. For
 * shortSide 1080 the margin is 58, the web width 964, the close button 81 and the spinner 148.
 */
package com.sysato.game.sdk.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import com.sysato.game.sdk.resource.ResourceUtil;

public class WebOverlayView extends ViewGroup {
	private int shortSide;
	private int margin;
	private Rect webBounds = new Rect();
	private int webWidth;
	private int webHeight;
	private Rect closeBounds = new Rect();
	private int closeWidth;
	private int closeHeight;
	private Rect progressBounds = new Rect();
	private int progressWidth;
	private int progressHeight;
	private int viewWidth;
	private int viewHeight;
	private int screenHeight;
	public WebView webView;
	public ImageView closeButton;
	public ProgressBar loadingBar;

	public WebOverlayView(Context context) {
		super(context);
		// The alpha byte 0x7f makes the black backdrop about half opaque.
		this.setBackgroundColor(0x7f000000);
		webView = new WebView(context);
		closeButton = new ImageView(context);
		closeButton.setImageBitmap(ResourceUtil.loadDensity480Bitmap(context, "user_web_close"));
		loadingBar = new ProgressBar(context);
		this.addView(webView);
		this.addView(closeButton);
		this.addView(loadingBar);
		shortSide = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources()
				.getDisplayMetrics().heightPixels);
		margin = shortSide * 26 / 480;
		// Web width depends only on the shorter screen side, so in landscape it stays narrower
		// than the view.
		webWidth = shortSide - margin * 2;

		closeWidth = shortSide * 36 / 480;
		closeHeight = shortSide * 36 / 480;

		progressWidth = shortSide * 66 / 480;
		progressHeight = progressWidth;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		webBounds.left = (viewWidth - webWidth) / 2;
		webBounds.top = (viewHeight - webHeight) / 2;
		webBounds.right = webBounds.left + webWidth;
		webBounds.bottom = webBounds.top + webHeight;
		webView.layout(webBounds.left, webBounds.top, webBounds.right, webBounds.bottom);
		// The close button straddles the web view's right edge by half its width and rises a
		// quarter of its height above the top; with an 81 px button it starts 40 px left of the
		// edge and 20 px above.
		closeBounds.left = webBounds.right - closeWidth / 2;
		closeBounds.top = webBounds.top - closeHeight / 4;
		closeBounds.right = closeBounds.left + closeWidth;
		closeBounds.bottom = closeBounds.top + closeHeight;
		closeButton.layout(closeBounds.left, closeBounds.top, closeBounds.right, closeBounds.bottom);
		progressBounds.left = (viewWidth - progressWidth) / 2;
		progressBounds.top = (viewHeight - progressHeight) / 2;
		progressBounds.right = progressBounds.left + progressWidth;
		progressBounds.bottom = progressBounds.top + progressHeight;
		loadingBar.layout(progressBounds.left, progressBounds.top, progressBounds.right, progressBounds.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = View.MeasureSpec.getSize(heightMeasureSpec);
		viewWidth = width;
		viewHeight = height;
		// Keeps a margin above and below the web view, recomputed whenever the height changes.
		webHeight = viewHeight - margin * 2;
		webView.measure(MeasureSpec.makeMeasureSpec(webWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(webHeight, MeasureSpec.EXACTLY));
		closeButton.measure(MeasureSpec.makeMeasureSpec(closeWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(closeHeight, MeasureSpec.EXACTLY));
		loadingBar.measure(MeasureSpec.makeMeasureSpec(progressWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(progressHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(viewWidth, viewHeight);
	}
}
