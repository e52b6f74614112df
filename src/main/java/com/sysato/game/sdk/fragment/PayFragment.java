/*
 * Runs one purchase behind a screen with no visible content. onCreateView reads the listener, item
 * and extra-data arguments, shows a cancelable paying indicator and asks PaymentLoader for a
 * channel. PayStartListener stores that channel in payment and starts the purchase with
 * PayEventListener as the callback. Each outcome calls the registered OnPayListener, hides the
 * indicator and finishes the activity. onDestroyView unregisters the listener and releases the
 * channel.
 */
package com.sysato.game.sdk.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.game.sdk.OnPayListener;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.payment.PaymentBase;
import com.bravovio.payment.PaymentCallback;
import com.bravovio.payment.PaymentLoader;

public class PayFragment extends BaseDialogFragment {

	private String paymentType;
	/**
	 * Key into the shared listener registry; it is -1 when the argument is missing. It is
	 * package-visible so the listener classes can read it.
	 */
	int listenerId;
	int payItemId;
	String extraData;
	PaymentBase payment;
	PaymentCallback paymentCallback;

	public PayFragment() {
		this.paymentCallback = new PayEventListener(this);
	}

	/**
	 * Each notify method calls the listener only if one is still registered, then hides the
	 * indicator and finishes, so any outcome closes the pay screen.
	 */
	final void notifyPayFailed(String message) {
		OnPayListener listener = getPayListener(this.listenerId);
		if (listener != null)
			listener.onPayFailed(this.payItemId, this.extraData, message);
		dismissLoading();
		getActivity().finish();
	}

	final void notifyPaySuccess() {
		OnPayListener listener = getPayListener(this.listenerId);
		if (listener != null)
			listener.onPaySuccess(this.payItemId, this.extraData);
		dismissLoading();
		getActivity().finish();
	}

	/**
	 * The object registered under id is cast to OnPayListener; a null from lookup stays null
	 * through the cast.
	 */
	final OnPayListener getPayListener(int id) {
		return (OnPayListener) lookup(id);
	}

	final void notifyPayPending() {
		OnPayListener listener = getPayListener(this.listenerId);
		if (listener != null)
			listener.onPayPending(this.payItemId, this.extraData);
		dismissLoading();
		getActivity().finish();
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false only before a channel exists. Otherwise it returns true, even when the
		// channel declines the result and passes it to the superclass's onActivityResult.
		boolean handled = true;
		if (this.payment == null) {
			handled = false;
		} else {
			if (!this.payment.handleActivityResult(requestCode, resultCode, data))
				super.onActivityResult(requestCode, resultCode, data);
		}
		return handled;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		// A back key press is always consumed, so back never leaves a
		// running payment; handleBack is called only inside the log message.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				Log.e("tag_sam", "mPayment=" + (this.payment != null) + "---" + "mPayment.onKeyBackDown()="
						+ (this.payment != null ? String.valueOf(this.payment.handleBack()) : "null"));
				return true;
			}
			return super.handleKeyEvent(event);
		} else {
			return super.handleKeyEvent(event);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(Color.TRANSPARENT);
		Bundle args = getArguments();
		if (args != null) {
			this.listenerId = args.getInt("listener_id", -1);
			this.payItemId = args.getInt("pay_item_id", -1);
			this.extraData = args.getString("extra_data");
			this.paymentType = args.getString("payment");
			// An empty string replaces a missing value, so listeners and the channel get "" rather
			// than null.
			if (this.extraData == null)
				this.extraData = "";
			// The indicator is cancelable, and cancelling it triggers PayCancelListener's failure
			// report.
			showLoading(ResourceUtil.getLocalizedString(getActivity(), "paying"), true, new PayCancelListener(this));
			PaymentLoader.createPayment(new PayStartListener(this));
		} else {
			getActivity().finish();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		unregister(this.listenerId);
		if (this.payment != null) {
			this.payment.release();
			this.payment = null;
		}
		super.onDestroyView();
	}
}
