/*
 * Handles one status response for a PayRequest: a success status with data 1 or -1 ends polling
 * with the listener's success or failure call, and any other response, including data that is not
 * an ApiSearchPayment, posts the request back to PayDispatcher.mainHandler.
 */
package com.sysato.game.sdk.resource;

import android.os.Bundle;
import android.os.Message;

import com.sysato.game.sdk.modules.ApiSearchPayment;
import com.bravovio.web.ResponseCallback;

final class PaymentResultCallback implements ResponseCallback {

	final PayRequest request;

	PaymentResultCallback(PayRequest request) {
		this.request = request;
	}
	@Override
	public void onResponse(int errCode, Bundle loaderData, Object data) {
		boolean waiting = true;
		if (data instanceof ApiSearchPayment) {
			final ApiSearchPayment result = (ApiSearchPayment) data;
			if ("success".equals(result.status)) {
				if (result.data == 1) {
					waiting = false;
					if (request.listener != null) {
						request.listener.onPaySuccess(request.productId,
								request.extraData);
					}
				} else if (result.data == -1) {
					waiting = false;
					if (request.listener != null) {
						request.listener.onPayFailed(request.productId,
								request.extraData, result.message);
					}
				}
			}
		}

		// 等待30秒再重试
		if (waiting) {
			Message msg = PayDispatcher.mainHandler.obtainMessage();
			msg.obj = request;
			PayDispatcher.mainHandler.sendMessageDelayed(msg, 30 * 1000);
		}
	}
}
