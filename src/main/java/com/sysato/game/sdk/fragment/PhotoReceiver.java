/*
 * Receives the get_photo_finish broadcast with the chosen image's file path under "pic_url". It
 * passes that path to the user panel, which uploads it as the new avatar.
 */
package com.sysato.game.sdk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handle result for PhotoPicker
 */
class PhotoReceiver extends BroadcastReceiver {

	final UserPanelFragment panel;

	PhotoReceiver(UserPanelFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("com.sysato.game.sdk.intent.action.get_photo_finish".equals(action)) {
			String filePath = intent.getStringExtra("pic_url");

			panel.uploadPhoto(filePath);
		}
	}
}
