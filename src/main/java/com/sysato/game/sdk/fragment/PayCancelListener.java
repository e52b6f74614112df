/*
 * When the paying indicator is cancelled, reports the item as failed, with the localized
 * pay_cancel text, to the pay listener registered under listenerId, then finishes the activity.
 * PayFragment.onCreateView installs it as the cancel listener.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.sysato.game.sdk.OnPayListener;
import com.sysato.game.sdk.resource.ResourceUtil;

class PayCancelListener implements DialogInterface.OnCancelListener {

	final PayFragment fragment;

	PayCancelListener(final PayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		final OnPayListener listener = fragment.getPayListener(fragment.listenerId);
		if (listener != null) {
			listener.onPayFailed(fragment.payItemId, fragment.extraData,
					ResourceUtil.getLocalizedString(fragment.getActivity(), "pay_cancel"));
		}
		fragment.getActivity().finish();
	}
}
