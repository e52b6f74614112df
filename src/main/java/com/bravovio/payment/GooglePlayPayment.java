/*
 * Runs a Google Play purchase in three steps that share the activity, product id, extra data and
 * callback kept in fields. startPurchase asks the server for its Google products, maps the pay
 * item id to a Play product id and adds a pay button to the activity. The button's click starts
 * the Play purchase with this object as listener. onPurchaseFinished sends the paid purchase to
 * the server and turns its answer into success or pay failure, so startPurchase must set the
 * fields before either callback runs.
 */
package com.bravovio.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.PlayBilling;
import com.bravovio.web.ResponseCallback;
import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.modules.ApiGoogleProducts;
import com.sysato.game.sdk.modules.ApiUpload;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.sysato.game.sdk.ui.OtherPayView;

/**
 * The Google Play channel: the server names the Play product of the pay item, a Google Play
 * button (OtherPayView) starts Play's purchase, and a paid purchase is reported to the server,
 * whose answer ends the payment. A query lists the server's products.
 */
public class GooglePlayPayment extends PaymentBase implements View.OnClickListener, PlayBilling.PurchaseListener {
	Activity activity;
	String productId;
	String extraData;
	PaymentCallback callback;

	@Override
	public void startPurchase(final Activity activity, final int payItemId, String extraData,
			final PaymentCallback callback) {
		this.activity = activity;
		this.extraData = extraData;
		this.callback = callback;
		GameCenterApi.getGoogleProducts(new ResponseCallback() {
			@Override
			public void onResponse(int code, Bundle extra, Object result) {
				// When more than one product carries the pay item id, the last match wins.
				if (result instanceof ApiGoogleProducts && ((ApiGoogleProducts) result).data != null) {
					for (ApiGoogleProducts.ProductItem item : ((ApiGoogleProducts) result).data) {
						if (item.id == payItemId)
							productId = item.productId;
					}
				}
				if (productId == null) {
					// A null result means the request or the parse failed, so the message is
					// no_network; a reply without a matching item gives no_pay_item.
					callback.onFailure(ResourceUtil.getLocalizedString(activity, result == null ? "no_network" : "no_pay_item"));
					return;
				}
				OtherPayView button = new OtherPayView(activity);
				button.titleView.setText(ResourceUtil.getLocalizedString(activity, "pay"));
				button.setOnClickListener(GooglePlayPayment.this);
				// The button is laid over the existing content at full width, and onStarted is
				// called only after it is added.
				activity.addContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				callback.onStarted();
			}
		});
	}

	@Override
	public void onClick(View v) {
		PlayBilling.purchase(activity, productId, extraData, this);
	}

	@Override
	public void onPurchaseFinished(int responseCode, PlayBilling.Purchase purchase) {
		// Every Play code other than RESULT_OK is reported as pay_cancel, whether the buyer
		// cancelled or an error occurred.
		if (responseCode != PlayBilling.RESULT_OK) {
			callback.onPayFailure(ResourceUtil.getLocalizedString(activity, "pay_cancel"));
			return;
		}
		GameCenterApi.purchaseGooglePlay(purchase.originalJson, purchase.signature, purchase.orderId,
				purchase.priceAmountMicros, purchase.priceCurrencyCode, purchase.developerPayload,
				new ResponseCallback() {
					@Override
					public void onResponse(int code, Bundle extra, Object result) {
						// Only an ApiUpload with status success completes the payment; another
						// ApiUpload passes on the server's message, and a null result means the
						// call failed.
						if (result instanceof ApiUpload && "success".equals(((ApiUpload) result).status))
							callback.onSuccess();
						else
							callback.onPayFailure(result instanceof ApiUpload ? ((ApiUpload) result).message
									: ResourceUtil.getLocalizedString(activity, "no_network"));
					}
				}, null);
	}

	@Override
	public void startProductQuery(Activity activity, PaymentCallback callback) {
		GameCenterApi.getPaymentProducts(new ProductsCallback(activity, callback));
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public boolean handleBack() {
		return false;
	}

	@Override
	public void release() {
	}
}
