package com.sysato.game.sdk.fragment;

import com.bravovio.payment.PaymentBase;
import com.bravovio.payment.PaymentChannelCallback;

/**
 * A null channel closes the activity without telling the query listener.
 */
class QueryStartListener implements PaymentChannelCallback {

	final QueryFragment fragment;

	QueryStartListener(QueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChannelCreated(PaymentBase payment) {
		if (payment == null) {
			this.fragment.dismissLoading();
			this.fragment.getActivity().finish();
		} else {
			// The channel is kept so activity results and destroy-time release can reach it.
			this.fragment.payment = payment;
			this.fragment.payment.startProductQuery(this.fragment.getActivity(), this.fragment.paymentCallback);
		}
	}
}
