package com.bravovio.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.fragment.BaseDialogFragment;
import com.sysato.game.sdk.fragment.PaymentProductsFragment;

/**
 * The web channel: a purchase lays the pay screen (PaymentProductsFragment) over the activity,
 * whose card opens the pay server's cashier page; the order that page makes goes to the
 * callback's onOrderCreated. A query lists the server's products.
 */
public class WebPayment extends PaymentBase {
	@Override
	public void startPurchase(Activity activity, int payItemId, String extraData, PaymentCallback callback) {
		Bundle args = new Bundle();
		// A callback can't go into a Bundle, so it is registered and only its id travels in the
		// arguments.
		args.putInt("listener_id", BaseDialogFragment.register(callback));
		args.putInt("pay_item_id", payItemId);
		args.putString("extra_data", extraData);
		PaymentProductsFragment fragment = new PaymentProductsFragment();
		fragment.setArguments(args);
		// The commit runs later on the main thread, so onStarted fires before the fragment is
		// attached.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		callback.onStarted();
	}

	@Override
	public void startProductQuery(Activity activity, PaymentCallback callback) {
		GameCenterApi.getPaymentProducts(new ProductsCallback(activity, callback));
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Nothing is consumed here, so the host handles results and the back key itself.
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
