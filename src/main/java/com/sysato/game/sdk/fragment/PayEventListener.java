/*
 * Forwards payment-channel events to PayFragment. Success and both failure callbacks end the flow
 * through its notify methods. A created order goes to PayDispatcher.submitPayment with the item,
 * extra data and pay listener before the pending notice. onStarted only hides the indicator, and
 * loaded items are ignored.
 */
package com.sysato.game.sdk.fragment;

import com.sysato.game.sdk.PayItem;
import com.sysato.game.sdk.resource.PayDispatcher;
import com.bravovio.payment.PaymentCallback;

class PayEventListener implements PaymentCallback {

	final PayFragment fragment;

	PayEventListener(final PayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess() {
		fragment.notifyPaySuccess();
	}

	@Override
	public void onFailure(final String message) {
		fragment.notifyPayFailed(message);
	}

	@Override
	public void onOrderCreated(final String order, final int status) {
		PayDispatcher.submitPayment(order, status, fragment.payItemId, fragment.extraData,
				fragment.getPayListener(fragment.listenerId));
		// The order is submitted first, because notifyPayPending hides the indicator and finishes
		// the activity.
		fragment.notifyPayPending();
	}

	@Override
	public void onItemsLoaded(final PayItem[] items) {
	}

	@Override
	public void onStarted() {
		fragment.dismissLoading();
	}

	@Override
	public void onPayFailure(final String message) {
		fragment.notifyPayFailed(message);
	}
}
