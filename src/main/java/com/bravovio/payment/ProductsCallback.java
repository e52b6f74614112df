/*
 * Receives the product-list reply for a channel's product query and reports it to the
 * PaymentCallback it was built with, copying each server product's id, name and price into a
 * PayItem in the same order.
 */
package com.bravovio.payment;

import android.app.Activity;
import android.os.Bundle;

import com.bravovio.web.ResponseCallback;
import com.sysato.game.sdk.PayItem;
import com.sysato.game.sdk.modules.ApiPaymentProducts;
import com.sysato.game.sdk.resource.ResourceUtil;

/**
 * Turns the server's product list into the pay items of a query; without a list the query
 * fails.
 */
class ProductsCallback implements ResponseCallback {
	final Activity activity;
	final PaymentCallback callback;

	ProductsCallback(Activity activity, PaymentCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onResponse(int code, Bundle extra, Object result) {
		// A null result, a reply of another type, or any status other than success fails the query
		// with no_network.
		if (result instanceof ApiPaymentProducts && "success".equals(((ApiPaymentProducts) result).status)) {
			ApiPaymentProducts.ProductItem[] products = ((ApiPaymentProducts) result).data;
			PayItem[] items = new PayItem[products.length];
			for (int i = 0; i < products.length; i++) {
				items[i] = new PayItem();
				items[i].item_id = products[i].id;
				items[i].name = products[i].productName;
				items[i].price = products[i].productPrice;
			}
			callback.onItemsLoaded(items);
		} else {
			callback.onFailure(ResourceUtil.getLocalizedString(activity, "no_network"));
		}
	}
}
