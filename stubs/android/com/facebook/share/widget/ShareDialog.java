package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog (Facebook sharing is an outside service that is not
 * rebuilt here): it hands the link, with its title, description and picture, to the device's
 * share screen (ACTION_SEND in a chooser). That screen's RESULT_OK reports the content as shared;
 * any other answer is a cancel.
 */
public class ShareDialog {
	public static final int REQUEST_CODE = 0xfb02;
	private final Activity activity;
	private ShareLinkContent content;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return ShareLinkContent.class.equals(contentType);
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

	public void show(ShareLinkContent content) {
		this.content = content;
		StringBuilder text = new StringBuilder();
		if (content.getContentDescription() != null)
			text.append(content.getContentDescription()).append('\n');
		text.append(content.getContentUrl());
		if (content.getImageUrl() != null)
			text.append('\n').append(content.getImageUrl());
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivityForResult(Intent.createChooser(send, content.getContentTitle()), REQUEST_CODE);
	}
}
