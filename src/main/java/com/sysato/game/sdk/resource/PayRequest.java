package com.sysato.game.sdk.resource;

import com.sysato.game.sdk.OnPayListener;

/**
 * One order being polled until the pay server says it is paid or failed.
 */
final class PayRequest {
	/**
	 * Every field is final and set once in the constructor, so a request never changes while it is
	 * polled.
	 */
	final String orderNo;
	final int paymentType;
	final int productId;
	final String extraData;
	final OnPayListener listener;

	PayRequest(String orderNo, int paymentType, int productId, String extraData, OnPayListener listener) {
		this.orderNo = orderNo;
		this.paymentType = paymentType;
		this.productId = productId;
		this.extraData = extraData;
		this.listener = listener;
	}
}
