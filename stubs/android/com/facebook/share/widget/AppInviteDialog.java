package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's AppInviteDialog (Facebook invites are an outside service that
 * is not rebuilt here): it hands the app link and its preview picture to the device's share
 * screen (ACTION_SEND in a chooser). That screen's RESULT_OK reports the invite as sent; any
 * other answer is a cancel.
 */
public class AppInviteDialog {
	public static final int REQUEST_CODE = 0xfb03;
	private final Activity activity;
	private AppInviteContent content;

	public AppInviteDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow() {
		return true;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void registerCallback(CallbackManager callbackManager, final FacebookCallback callback) {
		callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (callback == null)
					return;
				if (resultCode == Activity.RESULT_OK)
					callback.onSuccess(content);
				else
					callback.onCancel();
			}
		});
	}

	public void show(AppInviteContent content) {
		this.content = content;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, content.getApplinkUrl() + "\n" + content.getPreviewImageUrl());
		activity.startActivityForResult(Intent.createChooser(send, null), REQUEST_CODE);
	}
}
