package com.bravovio.payment;

import android.app.Activity;
import android.content.Intent;

/**
 * One payment channel. PaymentLoader creates it; the hosting fragment starts a purchase or a
 * product query on it, hands it the activity's results and releases it when its view goes.
 */
public abstract class PaymentBase {
	/**
	 * Results arrive through the callback, never as a return value.
	 */
	public abstract void startPurchase(Activity activity, int payItemId, String extraData, PaymentCallback callback);

	public abstract void startProductQuery(Activity activity, PaymentCallback callback);

	/** True when the channel consumed the result. */
	public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	/** True when the channel consumed the back key. */
	public abstract boolean handleBack();

	/**
	 * Called when the hosting view goes away.
	 */
	public abstract void release();
}
