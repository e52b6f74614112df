package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's ShareDialog (Facebook sharing is an outside service that is not
 * rebuilt here): it hands the link, with its title, description and picture, to the device's
 * share screen (ACTION_SEND in a chooser). That screen's RESULT_OK reports the content as shared;
 * any other answer is a cancel.
 */
public class ShareDialog extends ChooserDialog<ShareLinkContent> {
	public static final int REQUEST_CODE = 0xfb02;

	public ShareDialog(Activity activity) {
		super(activity, REQUEST_CODE);
	}

	public static boolean canShow(Class<?> contentType) {
		return ShareLinkContent.class.equals(contentType);
	}

	public void show(ShareLinkContent content) {
		StringBuilder text = new StringBuilder();
		if (content.getContentDescription() != null)
			text.append(content.getContentDescription()).append('\n');
		text.append(content.getContentUrl());
		if (content.getImageUrl() != null)
			text.append('\n').append(content.getImageUrl());
		send(content, content.getContentTitle(), text.toString());
	}
}
