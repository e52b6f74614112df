/*
 * Handles a tap by switching the feedback fragment's view to its advice section.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class ShowAdviceClickListener implements View.OnClickListener {

	final FeedbackFragment panel;

	ShowAdviceClickListener(FeedbackFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.feedbackView.showAdvice();
	}

}
