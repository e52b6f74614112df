/*
 * Handles the profile reply for the user panel: on a "success" status it fills in the name,
 * account and avatar, then hides both progress bars.
 */
package com.sysato.game.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sysato.game.sdk.modules.ApiUserInfo;
import com.bravovio.web.ResponseCallback;

class UserInfoCallback implements ResponseCallback {

	final UserPanelFragment panel;
	final Context context;

	UserInfoCallback(UserPanelFragment panel, Context context) {
		this.panel = panel;
		this.context = context;
	}

	@Override
	public void onResponse(int status, Bundle header, Object data) {
		// Null, unexpected or failed replies leave the progress bars as they are.
		if (data == null || !(data instanceof ApiUserInfo)) {
			return;
		}

		if ("success".equals(((ApiUserInfo) data).status)) {
			panel.showUserInfo(context, (ApiUserInfo) data);
			panel.panelView.avatarProgressBar.setVisibility(View.GONE);
			panel.panelView.progressBar.setVisibility(View.GONE);
		}
	}

}
