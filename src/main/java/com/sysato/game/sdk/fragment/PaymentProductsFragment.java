package com.sysato.game.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.modules.ApiPaymentProducts;
import com.sysato.game.sdk.ui.PaymentView;

/**
 * Dialog fragment that shows the payment product list and loads the products when its view is
 * built.
 */
public class PaymentProductsFragment extends BaseDialogFragment {

	private Context context;
	private PaymentView view;
	private int payItemId;
	private String extraData;
	private int listenerId;

	/**
	 * Never assigned in this class; ProductsResponseListener posts to it once products arrive, so
	 * it must be set before that reply comes.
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
		// The request starts only after the view exists, so the reply always has a view to fill.
		loadProducts();
		return this.view;
	}
}
