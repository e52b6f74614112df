/*
 * Runs a product query behind a screen with no visible content. onCreateView reads the listener
 * id, shows a cancelable querying indicator and asks PaymentLoader for a channel.
 * QueryStartListener stores that channel and starts the query with QueryEventListener as the
 * callback. Items or a failure reach the registered OnQueryListener, then the indicator hides and
 * the activity finishes. onDestroyView unregisters the listener and releases the channel.
 */
package com.sysato.game.sdk.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.game.sdk.OnQueryListener;
import com.sysato.game.sdk.PayItem;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.payment.PaymentBase;
import com.bravovio.payment.PaymentCallback;
import com.bravovio.payment.PaymentLoader;

public class QueryFragment extends BaseDialogFragment {

	/**
	 * Key into the shared listener registry; it is -1 when the argument is absent.
	 */
	int listenerId;
	PaymentBase payment;
	PaymentCallback paymentCallback;

	public QueryFragment() {
		this.paymentCallback = new QueryEventListener(this);
	}

	/**
	 * Both notify methods call the listener only if it is still registered; the activity finishes
	 * in every case.
	 */
	final void notifyQuerySuccess(PayItem[] items) {
		OnQueryListener listener = getQueryListener(this.listenerId);
		if (listener != null)
			listener.onQuerySuccess(items);
		dismissLoading();
		getActivity().finish();
	}

	final void notifyQueryFailed(String message) {
		OnQueryListener listener = getQueryListener(this.listenerId);
		if (listener != null)
			listener.onQueryFailed(message);
		dismissLoading();
		getActivity().finish();
	}

	final OnQueryListener getQueryListener(int id) {
		return (OnQueryListener) lookup(id);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// False only when no channel has been created. Otherwise true, even when the channel
		// ignores the result and it goes to the superclass's onActivityResult.
		boolean handled = true;
		if (this.payment == null) {
			handled = false;
		} else {
			if (!this.payment.handleActivityResult(requestCode, resultCode, data))
				super.onActivityResult(requestCode, resultCode, data);
		}
		return handled;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		// Back presses are always swallowed, so a query cannot be left
		// with the back key.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return true;
			}
		}
		return super.handleKeyEvent(event);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(Color.TRANSPARENT);
		Bundle args = getArguments();
		if (args != null) {
			this.listenerId = args.getInt("listener_id", -1);
			showLoading(ResourceUtil.getLocalizedString(getActivity(), "querying"), true, new QueryCancelListener(this));
			PaymentLoader.createPayment(new QueryStartListener(this));
			// With arguments the fragment gets no view; the transparent view is returned only when
			// the activity is finishing.
			view = null;
		} else {
			getActivity().finish();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		unregister(this.listenerId);
		if (this.payment != null) {
			this.payment.release();
			this.payment = null;
		}
		super.onDestroyView();
	}
}
