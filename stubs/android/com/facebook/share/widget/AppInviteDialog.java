package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's AppInviteDialog (Facebook invites are an outside service that
 * is not rebuilt here): it hands the app link and its preview picture to the device's share
 * screen (ACTION_SEND in a chooser). That screen's RESULT_OK reports the invite as sent; any
 * other answer is a cancel.
 */
public class AppInviteDialog extends ChooserDialog<AppInviteContent> {
	public static final int REQUEST_CODE = 0xfb03;

	public AppInviteDialog(Activity activity) {
		super(activity, REQUEST_CODE);
	}

	public static boolean canShow() {
		return true;
	}

	public void show(AppInviteContent content) {
		send(content, null, content.getApplinkUrl() + "\n" + content.getPreviewImageUrl());
	}
}
