/*
 * Applies feedback events to FeedbackFragment on this Handler's looper, chosen by message code.
 * Code 1 shows a thank-you toast and reloads; 4 stores the ApiGameFeedback carried in obj and
 * renders it; 5 renders what is already stored. Other codes are ignored.
 */
package com.sysato.game.sdk.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sysato.game.sdk.modules.ApiGameFeedback;
import com.sysato.game.sdk.resource.ResourceUtil;

class FeedbackHandler extends Handler {

	final FeedbackFragment fragment;

	FeedbackHandler(final FeedbackFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(final Message message) {
		switch (message.what) {
		case 1:
			Toast.makeText(fragment.getActivity(),
					ResourceUtil.getLocalizedString(fragment.getActivity(), "thank_for_feedback"), Toast.LENGTH_SHORT)
					.show();
			fragment.loadFeedback();
			break;
		case 4:
			fragment.feedback = (ApiGameFeedback) message.obj;
			fragment.populateFeedback(fragment.getActivity().getApplicationContext());
			break;
		case 5:
			fragment.populateFeedback(fragment.getActivity().getApplicationContext());
			break;
		default:
			return;
		}
	}
}
