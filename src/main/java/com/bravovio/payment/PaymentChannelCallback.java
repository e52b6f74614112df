package com.bravovio.payment;

/**
 * Receives the channel PaymentLoader made, or null when there is none.
 */
public interface PaymentChannelCallback {
	/**
	 * Runs on the main thread, from the server answer's callback.
	 */
	void onChannelCreated(PaymentBase channel);
}
