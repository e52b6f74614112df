/*
 * Maps payment-channel events onto QueryFragment for a product query. Loaded items complete the
 * query as a success, onFailure completes it as a failure, and onStarted hides the indicator.
 * Success, order and pay-failure events are ignored.
 */
package com.sysato.game.sdk.fragment;

import com.sysato.game.sdk.PayItem;
import com.bravovio.payment.PaymentCallback;

class QueryEventListener implements PaymentCallback {

	final QueryFragment fragment;

	QueryEventListener(QueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
	}

	@Override
	public void onFailure(final String message) {
		fragment.notifyQueryFailed(message);
	}

	@Override
	public void onOrderCreated(final String order, final int status) {
	}

	@Override
	public void onItemsLoaded(final PayItem[] items) {
		fragment.notifyQuerySuccess(items);
	}

	@Override
	public void onStarted() {
		fragment.dismissLoading();
	}

	@Override
	public void onPayFailure(final String message) {
	}
}
