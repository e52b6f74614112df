/*
 * Starts polling for a payment's result: submitPayment wraps the order in a PayRequest,
 * sendRequest queries its state with a PaymentResultCallback, and that callback re-posts the
 * request through mainHandler until a final result arrives. An empty orderNo starts nothing.
 */
package com.sysato.game.sdk.resource;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sysato.game.sdk.OnPayListener;
import com.sysato.game.sdk.api.GameCenterApi;

public class PayDispatcher {
	static Handler mainHandler = new PayHandler(Looper.getMainLooper());

	public static void submitPayment(final String orderNo,
			final int paymentType,
			final int productId,
			final String extraData,
			final OnPayListener listener) {
		if (!TextUtils.isEmpty(orderNo)) {
			sendRequest(new PayRequest(orderNo, paymentType, productId, extraData,
					listener));
		}
	}

	static void sendRequest(final PayRequest request) {
		if (request != null) {
			GameCenterApi.searchPayment(request.orderNo,
					request.paymentType,
					new PaymentResultCallback(request));
		}
	}

}
