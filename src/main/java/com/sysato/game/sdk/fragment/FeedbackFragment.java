/*
 * Shows the user's feedback history as chat bubbles and lets them submit new feedback.
 * onCreateView builds a FeedbackView, wires the new-feedback, submit and back buttons, registers
 * feedbackReceiver for two feedback actions, and starts loadFeedback. FeedbackHandler stores
 * fetched results in feedback and calls populateFeedback, and after a submit it shows a thank-you
 * toast and loads again. The receiver registered in onCreateView is unregistered in onDestroy.
 */
package com.sysato.game.sdk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.game.sdk.modules.ApiGameFeedback;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.ui.FeedbackGridView;
import com.sysato.game.sdk.ui.FeedbackView;
import com.sysato.game.sdk.ui.LeftBubbleView;
import com.sysato.game.sdk.ui.RightBubbleView;
import com.bravovio.util.AppEnvironment;
import com.bravovio.util.PreferenceUtils;

public class FeedbackFragment extends BaseDialogFragment {

	/**
	 * Application context, assigned in onCreateView and passed to fetchFeedback; it is null until
	 * then.
	 */
	Context context;
	/**
	 * replyMessageType is -1 and userMessageType is 0. Items of type 0 become right bubbles, items of type -1
	 * become left bubbles, and any other type is skipped.
	 */
	private int replyMessageType = -1;
	private int userMessageType = 0;
	private LinearLayout feedbackList;
	private TextView newFeedbackButton;
	private TextView submitButton;
	private ImageView backButton;
	private String userToken;
	/**
	 * Holds only the typed message for validation; it is rebuilt on every submit, and the text
	 * actually sent is read again from the input.
	 */
	private ApiGameFeedback.Data draft;
	FeedbackView feedbackView;
	ApiGameFeedback feedback;
	Handler handler;
	BroadcastReceiver feedbackReceiver;

	/**
	 * The handler and receiver are created with the fragment, so both exist before onCreateView
	 * registers the receiver.
	 */
	public FeedbackFragment() {
		this.handler = new FeedbackHandler(this);
		this.feedbackReceiver = new FeedbackReceiver(this);
	}

	private void requestFeedbackSubmit(int adviceType, String token, String content) {
		GameCenterApi.submitFeedback(adviceType, token, content, new FeedbackSubmitCallback(this,
				content));
	}

	/**
	 * Each call appends to feedbackList and never clears it, so bubbles already shown stay. It
	 * returns without change when no reply or no data array has been stored.
	 */
	void populateFeedback(Context context) {
		if ((this.feedback == null) || (this.feedback.data == null))
			return;
		for (int i = 0; i < this.feedback.data.length; i++) {
			ApiGameFeedback.Data item = this.feedback.data[i];
			if (item.type == this.userMessageType) {
				RightBubbleView rightBubbleView = new RightBubbleView(context);
				rightBubbleView.messageView.setTextColor(Color.BLACK);
				rightBubbleView.timeView.setText(item.createdAt);
				// The link mask is set before setText, because links are found when the text is
				// set.
				rightBubbleView.messageView.setAutoLinkMask(Linkify.WEB_URLS);
				rightBubbleView.messageView.setText(item.message);
				this.feedbackList.addView(rightBubbleView);
			} else if (item.type == this.replyMessageType) {
				LeftBubbleView leftBubbleView = new LeftBubbleView(context);
				leftBubbleView.messageView.setTextColor(Color.BLACK);
				leftBubbleView.timeView.setText(item.createdAt);
				leftBubbleView.messageView.setAutoLinkMask(Linkify.WEB_URLS);
				leftBubbleView.messageView.setText(item.message);
				this.feedbackList.addView(leftBubbleView);
			}
		}
	}

	final void loadFeedback() {
		// Null when no token is stored; it is passed to fetchFeedback as it is.
		this.userToken = PreferenceUtils.getString(getActivity(),
				"user_token", null);
		PreferenceUtils.getInt(getActivity(), "last_feedback_page", 0);
		// Defaults to 0 when no id is stored; the page argument passed after it is always 0.
		int currentFeedbackId = PreferenceUtils.getInt(getActivity(), "current_feedback_id", 0);
		GameCenterApi.fetchFeedback(context, currentFeedbackId, 0, this.userToken, new FeedbackLoadCallback(this));
	}

	/**
	 * Checks run in order: an empty message shows the no_feedback toast, a missing type selector
	 * returns silently, and only then is network access checked.
	 */
	final void submitFeedback() {
		this.draft = new ApiGameFeedback.Data();

		if (feedbackView.contentInput.getText() != null) {
			this.draft.message = feedbackView.contentInput.getText().toString();
		} else {
			draft.message = null;
		}
		// Covers both a null Editable and an empty string, so whitespace-only text still passes.
		if ((this.draft.message == null) || (this.draft.message.length() <= 0)) {
			Toast.makeText(getActivity(),
					ResourceUtil.getLocalizedString(getActivity(), "no_feedback"), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		FeedbackGridView feedbackGridView = feedbackView.adviceView.typeSelector;
		if (feedbackGridView == null) {
			return;
		}
		// Submitting depends on AppEnvironment.hasNetworkAccess; without it the user sees a "no
		// network" toast and nothing is sent.
		if (AppEnvironment.hasNetworkAccess) {
			this.userToken = PreferenceUtils.getString(getActivity(),
					"user_token", null);
			// The grid's selectedIndex is sent as the advice type.
			this.requestFeedbackSubmit(feedbackGridView.selectedIndex,
					this.userToken, feedbackView.contentInput.getText().toString());
		} else {
			Toast.makeText(getActivity(),
					ResourceUtil.getLocalizedString(getActivity(), "no_network"), Toast.LENGTH_SHORT).show();
		}
	}

	final void handleBack() {
		// From the history, back closes the activity; from the advice form, it returns to the history.
		if (this.feedbackView.isHistoryShown()) {
			getActivity().finish();
		} else {
			this.feedbackView.showHistory();
		}
	}

	/**
	 * These listeners are created when the fragment is constructed and attached to the buttons in
	 * onCreateView.
	 */
	public View.OnClickListener newFeedbackClickListener = new ShowAdviceClickListener(this);

	public View.OnClickListener submitClickListener = new ConfirmClickListener(this);

	public View.OnClickListener backClickListener = new DismissClickListener(this);

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Built on the application context rather than the activity.
		this.feedbackView = new FeedbackView(getActivity().getApplicationContext());

		this.feedbackList = feedbackView.feedbackList;
		this.newFeedbackButton = feedbackView.listTitle;
		this.newFeedbackButton.setOnClickListener(newFeedbackClickListener);
		this.submitButton = feedbackView.commitButton;
		this.submitButton.setOnClickListener(submitClickListener);
		this.backButton = feedbackView.backButton;
		this.backButton.setOnClickListener(backClickListener);
		this.context = getActivity().getApplicationContext();

		// Both actions are delivered to the same feedbackReceiver.
		final IntentFilter feedbackUpdateFilter = new IntentFilter();
		feedbackUpdateFilter.addAction("com.sysato.game.sdk.intent.action.update_feedback");
		feedbackUpdateFilter.addAction("com.sysato.game.sdk.intent.action.get_feedback_finish");
		this.getActivity().registerReceiver(this.feedbackReceiver, feedbackUpdateFilter);

		// This runs after context is assigned, because loadFeedback passes context to
		// fetchFeedback.
		this.loadFeedback();

		return this.feedbackView;
	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver in onCreateView; it runs in onDestroy, not
		// onDestroyView.
		this.getActivity().unregisterReceiver(this.feedbackReceiver);
		super.onDestroy();
	}
}
