package com.sysato.game.sdk.fragment;

import com.bravovio.payment.PaymentBase;
import com.bravovio.payment.PaymentChannelCallback;
import com.sysato.game.sdk.resource.ResourceUtil;

/**
 * Receives the created payment channel. A null channel is reported to the pay listener as a
 * failure.
 */
class PayStartListener implements PaymentChannelCallback {

	final PayFragment fragment;

	PayStartListener(final PayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChannelCreated(final PaymentBase payment) {
		if (payment == null) {
			fragment.notifyPayFailed(ResourceUtil.getLocalizedString(fragment.getActivity(), "no_network"));
		} else {
			// The channel is kept on the fragment so activity results, key events and release on
			// destroy can reach it.
			fragment.payment = payment;
			fragment.payment.startPurchase(fragment.getActivity(), fragment.payItemId, fragment.extraData,
					fragment.paymentCallback);
		}
	}
}
