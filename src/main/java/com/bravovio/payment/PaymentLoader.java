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
	 * matching channel to the callback on the main thread: "web" is the web cashier, "google"
	 * is Google Play. With no answer or another type the callback gets null, which the callers
	 * treat as "no channel".
	 */
	public static void createPayment(final PaymentChannelCallback callback) {
		GameCenterApi.checkPaymentType(new ResponseCallback() {
			@Override
			public void onResponse(int code, Bundle extra, Object result) {
				// Overwritten on every answer, and back to null when there is none or it has
				// another class.
				sPaymentType = result instanceof ApiPaymentType ? ((ApiPaymentType) result).data : null;
				PaymentBase channel = null;
				if ("web".equals(sPaymentType))
					channel = new WebPayment();
				else if ("google".equals(sPaymentType))
					channel = new GooglePlayPayment();
				// Always called once per answer, even when the channel is null.
				callback.onChannelCreated(channel);
			}
		});
	}
}
