package com.sysato.game.sdk.ui;

import android.view.View;

/**
 * Forwards a click to the callback's onChoosePhoto. The panel is kept but not used here.
 */
class SubmitClickListener implements View.OnClickListener {

	final FeedbackPanel panel;
	final FeedbackCallback callback;

	SubmitClickListener(FeedbackPanel panel, FeedbackCallback callback) {
		this.panel = panel;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.onChoosePhoto();
	}

}
