/*
 * Click listener that forwards any click to the callback's onCancel; the stored panel is not read.
 */
package com.sysato.game.sdk.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final FeedbackPanel panel;
	final FeedbackCallback callback;

	CancelClickListener(FeedbackPanel panel, FeedbackCallback callback) {
		this.panel = panel;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.onCancel();
	}

}
