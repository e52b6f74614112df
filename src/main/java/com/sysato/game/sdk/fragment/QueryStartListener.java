/*
 * Receives the channel from PaymentLoader for QueryFragment. A non-null channel is kept in
 * payment, where handleActivityResult and onDestroyView use it, and the product query is started
 * with the fragment's QueryEventListener.
 */
package com.sysato.game.sdk.fragment;

import com.bravovio.payment.PaymentBase;
import com.bravovio.payment.PaymentChannelCallback;
import com.sysato.game.sdk.resource.ResourceUtil;

/**
 * A null channel is reported to the query listener as a failure.
 */
class QueryStartListener implements PaymentChannelCallback {

	final QueryFragment fragment;

	QueryStartListener(QueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChannelCreated(PaymentBase payment) {
		if (payment == null) {
			this.fragment.notifyQueryFailed(ResourceUtil.getLocalizedString(this.fragment.getActivity(), "no_network"));
		} else {
			// The channel is stored before the query starts, so activity results that arrive
			// during the query can find it.
			this.fragment.payment = payment;
			this.fragment.payment.startProductQuery(this.fragment.getActivity(), this.fragment.paymentCallback);
		}
	}
}
