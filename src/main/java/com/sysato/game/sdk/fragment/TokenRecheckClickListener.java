package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.bravovio.util.PreferenceUtils;

/**
 * Retries the check with the token read fresh from preferences.
 */
class TokenRecheckClickListener implements DialogInterface.OnClickListener {
	
	final TokenLoginResponseHandler owner;

	TokenRecheckClickListener(TokenLoginResponseHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		// Can be null if the token was cleared meanwhile; it is passed on unchanged.
		String token = PreferenceUtils.getString(
				owner.owner.getActivity(),
				"user_token", null);
		owner.owner.tokenLogin(token);
	}

}
