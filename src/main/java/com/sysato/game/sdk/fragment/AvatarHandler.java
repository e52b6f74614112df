/*
 * Updates the user panel's avatar from handler messages. Message 1 loads an image from the URL
 * under "pic_url", and message 2 shows the bitmap inside a serialized PictureData under "pic".
 * UploadIconCallback posts message 1 after a successful upload.
 */
package com.sysato.game.sdk.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sysato.game.sdk.api.SuspensionWindowTracker;
import com.sysato.game.sdk.modules.PictureData;
import com.sysato.game.sdk.resource.ImageLoader;

class AvatarHandler extends Handler {

	final UserPanelFragment panel;

	AvatarHandler(UserPanelFragment panel) {
		this.panel = panel;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String picUrl = bundle.getString("pic_url");
		// The tracking event is reported for every message before the switch, including unknown
		// codes.
		SuspensionWindowTracker.report(panel.context, SuspensionWindowTracker.upDataHeadIconEvent);
		switch (msg.what) {

		// load the avatar from the uploaded picture URL
		case 1:
			// An empty URL leaves the current avatar in place.
			if (picUrl.isEmpty() && picUrl.equals("")) {
				break;
			}
			ImageLoader.getInstance(panel.context).load(picUrl, panel.panelView.avatarView);
			break;
		// show the avatar bitmap carried in the message
		case 2:
			// The picture arrives as a Serializable in the bundle, not through msg.obj.
			PictureData pictureData = (PictureData) bundle
					.getSerializable("pic");

			panel.panelView.avatarView.setImageBitmap(pictureData.bitmap);
			break;
		default:
			break;
		}
	}
}
