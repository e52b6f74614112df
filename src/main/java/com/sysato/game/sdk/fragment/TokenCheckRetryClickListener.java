/*
 * Retry button of the token error dialog: it dismisses the dialog and calls tokenLogin again with
 * the token read from preferences. It reaches the fragment through the response listener.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.bravovio.util.PreferenceUtils;

class TokenCheckRetryClickListener implements DialogInterface.OnClickListener {

	final TokenCheckResponseListener responseListener;

	TokenCheckRetryClickListener(final TokenCheckResponseListener responseListener) {
		this.responseListener = responseListener;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// A missing token is passed on as null to tokenLogin.
		String token = PreferenceUtils.getString(responseListener.fragment.getActivity(), "user_token",
				null);
		responseListener.fragment.tokenLogin(token);
	}
}
