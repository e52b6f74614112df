/*
 * Stores any ApiPaymentProducts reply on the fragment, but signals message 0 to its handler only
 * when the status is success. A failed reply is still stored, yet nothing is shown.
 */
package com.sysato.game.sdk.fragment;

import android.os.Bundle;

import com.sysato.game.sdk.modules.ApiPaymentProducts;
import com.bravovio.web.ResponseCallback;

class ProductsResponseListener implements ResponseCallback {

	final PaymentProductsFragment fragment;

	ProductsResponseListener(PaymentProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(int id, Bundle bundle, Object result) {
		if ((result != null) && ((result instanceof ApiPaymentProducts))) {
			this.fragment.products = (ApiPaymentProducts) result;
			if ("success".equals(this.fragment.products.status)) {
				this.fragment.handler.sendEmptyMessage(0);
			}
		}
	}
}
