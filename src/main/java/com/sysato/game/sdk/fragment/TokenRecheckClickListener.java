/*
 * Positive choice of the token-failure dialog: it dismisses the dialog, reads the saved token
 * again and calls tokenLogin, which sets loginType back to 4 and shows the loading dialog anew.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.bravovio.util.PreferenceUtils;

class TokenRecheckClickListener implements DialogInterface.OnClickListener {
	
	final TokenLoginResponseHandler responseHandler;

	TokenRecheckClickListener(TokenLoginResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		String token = PreferenceUtils.getString(
				responseHandler.owner.getActivity(),
				"user_token", null);
		responseHandler.owner.tokenLogin(token);
	}

}
