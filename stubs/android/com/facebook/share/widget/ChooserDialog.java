package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * Part of the Facebook SDK stand-in: what ShareDialog and AppInviteDialog share. The content goes
 * to the device's share screen (ACTION_SEND in a chooser); its RESULT_OK reports the content to
 * the callback as sent, any other answer is a cancel.
 */
abstract class ChooserDialog<CONTENT> {
	private final Activity activity;
	private final int requestCode;
	private CONTENT content;

	ChooserDialog(Activity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void registerCallback(CallbackManager callbackManager, final FacebookCallback callback) {
		callbackManager.registerHandler(requestCode, new CallbackManager.ResultHandler() {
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

	/** Sends the text, with its subject (may be null), to the share screen. */
	void send(CONTENT content, String subject, String text) {
		this.content = content;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (subject != null)
			send.putExtra(Intent.EXTRA_SUBJECT, subject);
		send.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivityForResult(Intent.createChooser(send, subject), requestCode);
	}
}
