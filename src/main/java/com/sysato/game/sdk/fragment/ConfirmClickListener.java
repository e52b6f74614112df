/*
 * Handles a confirm tap by asking the feedback fragment to submit its feedback.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	final FeedbackFragment panel;

	ConfirmClickListener(FeedbackFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		 panel.submitFeedback();
	} 

}
