/*
 * Turns the feedback-list server reply into a get_feedback_finish broadcast. FeedbackReceiver
 * picks that broadcast up and forwards it to the fragment's handler.
 */
package com.sysato.game.sdk.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.sysato.game.sdk.modules.ApiGameFeedback;
import com.bravovio.web.ResponseCallback;

class FeedbackLoadCallback implements ResponseCallback {

	final FeedbackFragment panel;

	FeedbackLoadCallback(FeedbackFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onResponse(int status, Bundle header, Object data) {

		Intent intent = new Intent(
				"com.sysato.game.sdk.intent.action.get_feedback_finish");
		Bundle bundle = new Bundle();

		// The success flag only reflects whether data is non-null; it ignores any status field in
		// the reply.
		bundle.putBoolean("success", data != null);

		bundle.putSerializable("feedback_result", (ApiGameFeedback) data);
		intent.putExtras(bundle);

		panel.context.sendBroadcast(intent);
	}

}
