package com.sysato.game.sdk.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the product being bought once the product list is in.
 */
class ProductsHandler extends Handler {
	final PaymentProductsFragment fragment;

	ProductsHandler(PaymentProductsFragment fragment) {
		// Bound to the main looper, so showProduct touches views on the main thread whichever
		// thread sends.
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message does the same thing, whatever its what.
		fragment.showProduct();
	}
}
