package com.sysato.game.sdk.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravovio.payment.PaymentCallback;
import com.bravovio.util.AppEnvironment;
import com.bravovio.util.PreferenceUtils;
import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.modules.ApiPaymentProducts;
import com.sysato.game.sdk.ui.PaymentView;
import com.sysato.game.sdk.ui.WebOverlayView;

/**
 * Dialog fragment that shows the payment product list and loads the products when its view is
 * built. It is the web channel's pay screen: its card names the item being bought and opens the
 * pay server's cashier page, whose order goes to the PaymentCallback registered as listener_id.
 */
public class PaymentProductsFragment extends BaseDialogFragment {
	static final String CASHIER_URL = "https://pay.example/api/payment/cashier";

	private Context context;
	private PaymentView view;
	private int payItemId;
	private String extraData;
	private int listenerId;

	/**
	 * Set in onCreate; ProductsResponseListener signals it once products arrive.
	 */
	Handler handler;
	ApiPaymentProducts products;

	private void loadProducts() {
		GameCenterApi.getPaymentProducts(new ProductsResponseListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity().getApplicationContext();
		this.handler = new ProductsHandler(this);
		Bundle args = getArguments();
		if (args != null) {
			// The listener id falls back to -1 when the argument is absent, and the pay item id
			// falls back to 0.
			this.listenerId = args.getInt("listener_id", -1);
			this.extraData = args.getString("extra_data");
			this.payItemId = args.getInt("pay_item_id");
			// A missing extra data string becomes "" so later uses never see null.
			if (this.extraData == null)
				this.extraData = "";
		} else {
			// Without arguments nothing can be paid, so the host activity closes.
			getActivity().finish();
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		this.view = new PaymentView(this.context);
		this.view.header.backButton.setOnClickListener(new ProductsCloseClickListener(this));
		this.view.footer.setOnClickListener(new CashierPage(this));
		// The request starts only after the view exists, so the reply always has a view to fill.
		loadProducts();
		return this.view;
	}

	/** Names the item being bought, with its price, on the card. */
	void showProduct() {
		for (ApiPaymentProducts.ProductItem item : this.products.data) {
			if (item.id == this.payItemId)
				this.view.footer.subtitleView.setText(item.productName + "  " + item.productPrice);
		}
	}

	/** Lays the cashier page for the item over the pay screen. */
	void openCashier(WebOverlayView cashier) {
		cashier.webView.loadUrl(Uri.parse(CASHIER_URL).buildUpon()
				.appendQueryParameter("item_id", Integer.toString(this.payItemId))
				.appendQueryParameter("extra_data", this.extraData)
				.appendQueryParameter("access_token", PreferenceUtils.getString(this.context, "user_token", null))
				.appendQueryParameter("app_key", AppEnvironment.appKey).build().toString());
		getActivity().addContentView(cashier, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	void orderCreated(String orderId, int status) {
		((PaymentCallback) lookup(this.listenerId)).onOrderCreated(orderId, status);
	}

	@Override
	public void onDestroyView() {
		unregister(this.listenerId);
		super.onDestroyView();
	}
}
