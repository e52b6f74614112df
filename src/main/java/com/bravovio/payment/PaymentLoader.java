package com.bravovio.payment;

import android.os.Bundle;

import com.bravovio.web.ResponseCallback;
import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.modules.ApiPaymentType;

/**
 * Makes the payment channel that the server names for this app.
 */
public class PaymentLoader {
	/**
	 * The payment type the server named last ("web" or another), or null before it answered.
	 */
	public static String sPaymentType;

	/**
	 * Asks the server for the payment type (its answer is kept for an hour) and hands the
	 * matching channel to the callback on the main thread. No channel class exists yet, so the
	 * callback gets null, which the callers treat as "no channel".
	 */
	public static void createPayment(final PaymentChannelCallback callback) {
		GameCenterApi.checkPaymentType(new ResponseCallback() {
			@Override
			public void onResponse(int code, Bundle extra, Object result) {
				sPaymentType = result instanceof ApiPaymentType ? ((ApiPaymentType) result).data : null;
				callback.onChannelCreated(null);
			}
		});
	}
}
