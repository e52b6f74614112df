package com.bravovio.payment;

import com.sysato.game.sdk.PayItem;

/**
 * Hears what a payment channel does with a purchase or a product query.
 */
public interface PaymentCallback {
	/** The channel's own screen is up. */
	void onStarted();

	void onSuccess();

	/**
	 * The channel couldn't start, or a query got no list.
	 */
	void onFailure(String message);

	/**
	 * A started purchase was cancelled or not accepted.
	 */
	void onPayFailure(String message);

	/** An order was made and waits to be paid. */
	void onOrderCreated(String orderId, int status);

	void onItemsLoaded(PayItem[] items);
}
