package com.example.adnetwork;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cymezo.dorletor.ad.AdListener;
import cymezo.dorletor.ad.VideoAd;

/**
 * Stand-in for an ad network's rewarded video (an ad service, not rebuilt here), named by the
 * "video" field of kengad.config: show opens a dialog naming the network that "plays" for
 * PLAY_MILLIS, can't be skipped, and then marks the reward and closes; a tap on it is a click.
 */
public class StandInVideo extends VideoAd {
	public static final long PLAY_MILLIS = 3000;
	private Dialog mDialog;

	public StandInVideo(Context context, AdListener listener) {
		super(context, listener);
	}

	@Override
	protected void onInit() {
	}

	@Override
	public boolean show() {
		TextView text = new TextView(mContext);
		text.setText(adName + " video ad playing");
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdListener.onClick();
			}
		});
		mDialog = new Dialog(mContext);
		mDialog.setContentView(text);
		mDialog.setCancelable(false);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mAdListener.onDismissed();
			}
		});
		mDialog.show();
		mAdListener.onShow();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				perform();
				mDialog.dismiss();
			}
		}, PLAY_MILLIS);
		return true;
	}

	@Override
	public void destroy() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
