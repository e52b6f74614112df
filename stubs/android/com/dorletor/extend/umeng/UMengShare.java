package com.dorletor.extend.umeng;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cymezo.dorletor.share.ShareCallBack;

/**
 * Stand-in for the UMeng share module (a sharing service, not rebuilt here): share hands the text,
 * link, picture path and addresses to the device's share screen (ACTION_SEND in a chooser); that
 * screen's RESULT_OK, passed back through onActivityResult, is reported to the ShareCallBack as a
 * share, any other answer as none.
 */
public class UMengShare extends UMengModule {
	public static final int REQUEST_CODE = 0x5a01;
	private ShareCallBack mCallBack;

	public UMengShare(Context context) {
		super(context);
	}

	public void setShareCallBack(ShareCallBack callBack) {
		mCallBack = callBack;
	}

	public void share(String path, String content, String email, String phoneNumber, String targetUrl) {
		log("share " + content + " " + targetUrl);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, content + "\n" + targetUrl);
		send.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		send.putExtra("address", phoneNumber);
		send.putExtra("path", path);
		((Activity) mContext).startActivityForResult(Intent.createChooser(send, content), REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult " + requestCode + " " + resultCode);
		if (requestCode == REQUEST_CODE && mCallBack != null) {
			mCallBack.onShare(resultCode == Activity.RESULT_OK);
		}
	}
}
