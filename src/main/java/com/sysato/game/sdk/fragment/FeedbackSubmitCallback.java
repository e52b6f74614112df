/*
 * Handles the reply to a feedback submission. On a "success" status it builds a one-entry result
 * holding the submitted text and the current time. It broadcasts that result under the same
 * get_feedback_finish action used for loaded feedback, then clears the input and shows a toast.
 * Any other status shows a failure toast, and both paths end on the history view.
 */
package com.sysato.game.sdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sysato.game.sdk.modules.ApiGameFeedback;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.web.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

class FeedbackSubmitCallback implements ResponseCallback {

	final FeedbackFragment panel;
	final String text;

	FeedbackSubmitCallback(FeedbackFragment panel, String text) {
		this.panel = panel;
		this.text = text;
	}

	@Override
	public void onResponse(int status, Bundle header, Object data) {
		// A null or unexpected reply returns here, with no toast and no view switch.
		if (data == null || !(data instanceof ApiGameFeedback)) {

			return;
		}

		if ("success".equals(((ApiGameFeedback) data).status)) {

			ApiGameFeedback bean = new ApiGameFeedback();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

			bean.data = new ApiGameFeedback.Data[1];

			bean.data[0] = new ApiGameFeedback.Data();
			bean.data[0].message = text;
			bean.data[0].type = 0;
			// The timestamp comes from the device clock in the default time zone.
			bean.data[0].createdAt = dateFormat.format(new Date());

			Intent intent = new Intent(
					"com.sysato.game.sdk.intent.action.get_feedback_finish");
			Bundle bundle = new Bundle();

			// bean.data was assigned just above, so success is always true here.
			bundle.putBoolean("success", bean.data != null);

			bundle.putSerializable("feedback_result", bean);
			intent.putExtras(bundle);

			panel.getActivity().sendBroadcast(intent);

			panel.feedbackView.contentInput.setText("");

			Toast.makeText(
					panel.getActivity(),
					ResourceUtil.getLocalizedString(panel.getActivity(),
							"feedback_msg_success"), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					panel.getActivity(),
					ResourceUtil.getLocalizedString(panel.getActivity(),
							"feedback_msg_failed"), Toast.LENGTH_SHORT).show();
		}

		panel.feedbackView.showHistory();
	}

}
