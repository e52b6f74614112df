package com.sysato.game.sdk.fragment;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

	final FeedbackFragment panel;

	SubmitClickListener(FeedbackFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.feedbackView.showAdvice();
	}

}
