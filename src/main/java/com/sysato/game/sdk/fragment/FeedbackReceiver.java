/*
 * Routes feedback broadcasts onto the feedback fragment's handler. An update_feedback broadcast
 * becomes message 1. A get_feedback_finish broadcast becomes message 4 on success or 5 on failure,
 * and carries the result object.
 */
package com.sysato.game.sdk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class FeedbackReceiver extends BroadcastReceiver {

	final FeedbackFragment panel;

	FeedbackReceiver(FeedbackFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if ("com.sysato.game.sdk.intent.action.update_feedback".equals(action)) {

			panel.handler.sendEmptyMessage(1);
		} else if ("com.sysato.game.sdk.intent.action.get_feedback_finish"
				.equals(action)) {

			Bundle extras = intent.getExtras();
			if (extras == null) {

				// Without extras there is neither a flag nor a result, so nothing is posted.
				return;
			}
			Message msg = null;

			// A missing flag defaults to false, which gives message 5.
			if (extras.getBoolean("success", false)) {
				msg = panel.handler.obtainMessage(4);
			} else {

				msg = panel.handler.obtainMessage(5);
			}

			msg.obj = extras.getSerializable("feedback_result");

			panel.handler.sendMessage(msg);
		}
	}
}
