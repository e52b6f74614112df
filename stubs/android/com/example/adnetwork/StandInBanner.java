package com.example.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.BannerAd;

/**
 * Stand-in for an ad network's banner (an ad service, not rebuilt here), named by the "banner"
 * field of kengad.config: a strip of text naming the network over the activity, placed by gravity
 * and offset; a tap is a click, close removes it.
 */
public class StandInBanner extends BannerAd {
	private TextView mView;

	public StandInBanner(Context context, AdListener listener) {
		super(context, listener);
	}

	@Override
	protected void onInit() {
	}

	@Override
	public boolean show() {
		mView = new TextView(mContext);
		mView.setText(adName + " banner ad");
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdListener.onClick();
			}
		});
		((Activity) mContext).addContentView(mView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mAdListener.onShow();
		return true;
	}

	@Override
	public void setGravity(int gravity, int pointy) {
		if (mView != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
			params.gravity = gravity;
			params.topMargin = pointy;
			params.bottomMargin = pointy;
			mView.setLayoutParams(params);
		}
	}

	@Override
	public void close() {
		if (mView != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
			mView = null;
			mAdListener.onDismissed();
		}
	}

	@Override
	public void destroy() {
		close();
	}
}
