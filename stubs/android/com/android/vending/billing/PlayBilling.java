package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play's in-app billing (a billing service that is not rebuilt here). Play's
 * purchase screen can't be had, so nobody pays: a purchase is answered RESULT_USER_CANCELED,
 * unless a test's own call to setPurchase left a paid purchase of that product. The next purchase
 * of it then reports that one, once, with an order id, its data as JSON and a signature (a SHA-256
 * digest of the data, as there is no Play key here). Answers come on the main thread.
 */
public class PlayBilling {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	private static final Map<String, Purchase> paid = new HashMap<String, Purchase>();
	private static int orders;

	/** Hears how a purchase ended; the purchase is null unless the code is RESULT_OK. */
	public interface PurchaseListener {
		void onPurchaseFinished(int responseCode, Purchase purchase);
	}

	/** A paid purchase. */
	public static class Purchase {
		public String orderId;
		public String productId;
		public String developerPayload;
		public int priceAmountMicros;
		public String priceCurrencyCode;
		public String originalJson;
		public String signature;
	}

	/** A test's own call: the next purchase of this product is paid, at this price. */
	public static synchronized void setPurchase(String productId, int priceAmountMicros, String priceCurrencyCode) {
		Purchase purchase = new Purchase();
		purchase.productId = productId;
		purchase.priceAmountMicros = priceAmountMicros;
		purchase.priceCurrencyCode = priceCurrencyCode;
		paid.put(productId, purchase);
	}

	public static void purchase(Activity activity, String productId, String developerPayload,
			final PurchaseListener listener) {
		final Purchase purchase;
		synchronized (PlayBilling.class) {
			purchase = paid.remove(productId);
			if (purchase != null) {
				purchase.orderId = "GPA." + (++orders);
				purchase.developerPayload = developerPayload;
				try {
					purchase.originalJson = new JSONObject().put("orderId", purchase.orderId)
							.put("packageName", activity.getPackageName()).put("productId", productId)
							.put("purchaseTime", System.currentTimeMillis())
							.put("developerPayload", developerPayload).toString();
					purchase.signature = Base64.encodeToString(MessageDigest.getInstance("SHA-256")
							.digest(purchase.originalJson.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
				} catch (JSONException | NoSuchAlgorithmException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onPurchaseFinished(purchase == null ? RESULT_USER_CANCELED : RESULT_OK, purchase);
			}
		});
	}
}
