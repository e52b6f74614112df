package com.example.adnetwork;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cymezo.dorletor.ad.Ad;
import cymezo.dorletor.ad.AdListener;

/**
 * Stand-in for an ad network's interstitial (an ad service, not rebuilt here), named by the "ad"
 * field of kengad.config: show opens a dialog naming the network; a tap on its text is a click,
 * closing it dismisses the ad.
 */
public class StandInInterstitial extends Ad {
	private Dialog mDialog;

	public StandInInterstitial(Context context, AdListener listener) {
		super(context, listener);
	}

	/**
	 * The network SDK's set-up when the application starts.
	 */
	public static void attachBaseContext(Application application, Context base) {
		Log.i("AdNetwork", "attachBaseContext " + application.getPackageName());
	}

	public static void initSDK(Context context) {
		Log.i("AdNetwork", "initSDK " + context.getPackageName());
	}

	@Override
	protected void onInit() {
	}

	@Override
	public boolean show() {
		TextView text = new TextView(mContext);
		text.setText(adName + " interstitial ad");
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAdListener.onClick();
			}
		});
		mDialog = new Dialog(mContext);
		mDialog.setContentView(text);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mAdListener.onDismissed();
			}
		});
		mDialog.show();
		mAdListener.onShow();
		return true;
	}

	@Override
	public void destroy() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
