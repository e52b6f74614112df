/*
 * Handles a dismiss tap by handing it to the feedback fragment's handleBack.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

	final FeedbackFragment panel;

	DismissClickListener(FeedbackFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.handleBack();
	}

}
