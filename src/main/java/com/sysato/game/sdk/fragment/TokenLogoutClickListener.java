/*
 * Second button of the token error dialog: it dismisses the dialog, stores null as the user token
 * and finishes the activity. The login listener is not called.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.bravovio.util.PreferenceUtils;

class TokenLogoutClickListener implements DialogInterface.OnClickListener {

	final TokenCheckResponseListener responseListener;

	TokenLogoutClickListener(final TokenCheckResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		PreferenceUtils.putString(responseListener.fragment.getActivity(), "user_token", null);
		responseListener.fragment.getActivity().finish();
	}
}
