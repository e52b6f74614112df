package com.sysato.game.sdk.fragment;

import com.bravovio.payment.PaymentBase;
import com.bravovio.payment.PaymentChannelCallback;

/**
 * Receives the created payment channel. A null channel ends the flow silently, without notifying
 * any listener.
 */
class PayStartListener implements PaymentChannelCallback {

	final PayFragment fragment;

	PayStartListener(final PayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChannelCreated(final PaymentBase payment) {
		if (payment == null) {
			fragment.dismissLoading();
			fragment.getActivity().finish();
		} else {
			// The channel is kept on the fragment so activity results, key events and release on
			// destroy can reach it.
			fragment.payment = payment;
			fragment.payment.startPurchase(fragment.getActivity(), fragment.payItemId, fragment.extraData,
					fragment.paymentCallback);
		}
	}
}
