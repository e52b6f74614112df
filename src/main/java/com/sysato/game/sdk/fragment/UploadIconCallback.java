/*
 * Handles the avatar upload reply. A "success" status posts message 1 with the returned URL to the
 * panel's AvatarHandler, which loads the image. Any other status shows a localized failure toast.
 */
package com.sysato.game.sdk.fragment;

import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.sysato.game.sdk.modules.ApiAccountsUploadIconResult;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.web.ResponseCallback;

class UploadIconCallback implements ResponseCallback {

	final UserPanelFragment panel;

	UploadIconCallback(UserPanelFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onResponse(int status, Bundle header, Object data) {
		// Null or unexpected replies are dropped silently, without a toast.
		if (data == null || !(data instanceof ApiAccountsUploadIconResult)) {
			return;
		}

		
		if ("success".equals(((ApiAccountsUploadIconResult) data).status)) {
			ApiAccountsUploadIconResult result = (ApiAccountsUploadIconResult) data;
			// The update goes through the handler, so the image view is changed on the handler's
			// thread rather than in this callback.
			Message msg = new Message();
			// 1: load the avatar from the returned URL
			msg.what = 1;
			
			Bundle bundle = new Bundle();
			bundle.putString("pic_url",  result.data.url);
			msg.setData(bundle);
			
			panel.avatarHandler.sendMessage(msg);
			
		} else {
			// The toast is skipped when the panel has no context yet.
			if (panel.context != null)
				Toast.makeText(panel.context, 
								ResourceUtil.getLocalizedString(panel.context, "up_load_photo_failed"),
								Toast.LENGTH_SHORT).show();
		}
	}
}
