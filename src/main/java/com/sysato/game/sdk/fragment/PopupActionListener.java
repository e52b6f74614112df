package com.sysato.game.sdk.fragment;

import com.sysato.game.sdk.resource.PhotoPicker;
import com.sysato.game.sdk.ui.FeedbackCallback;

class PopupActionListener implements FeedbackCallback {

	final UserPanelFragment panel;

	PopupActionListener(UserPanelFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onTakePhoto() {
		// Taking a photo opens the camera. The result comes back through
		// PhotoPicker as a get_photo_finish broadcast.
		PhotoPicker.startCameraCapture(panel, true);

		panel.popupWindow.dismiss();
	}

	@Override
	public void onChoosePhoto() {
		// Choosing a photo opens the gallery.
		PhotoPicker.startGalleryPick(panel, true);

		panel.popupWindow.dismiss();
	}

	@Override
	public void onCancel() {
		panel.popupWindow.dismiss();
	}
}
