package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.bravovio.util.PreferenceUtils;

/**
 * Retries the token check with the token currently saved in preferences.
 */
class TokenRecheckClickListener2 implements DialogInterface.OnClickListener {

	final TokenCheckResponseListener fragment;

	TokenRecheckClickListener2(final TokenCheckResponseListener fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		// A missing token is passed on as null to tokenLogin.
		String token = PreferenceUtils.getString(fragment.fragment.getActivity(), "user_token",
				null);
		fragment.fragment.tokenLogin(token);
	}
}
