/*
 * Back button of the product list: finishes the host activity and calls no pay listener.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class ProductsCloseClickListener implements View.OnClickListener {
	final PaymentProductsFragment fragment;

	ProductsCloseClickListener(PaymentProductsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.getActivity().finish();
	}
}
