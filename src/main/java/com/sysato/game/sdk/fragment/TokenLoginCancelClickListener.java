/*
 * Negative choice of the token-failure dialog: it dismisses the dialog and reveals the login form
 * that restoreSavedLogin hid, letting the user sign in by hand.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;
import android.view.View;

class TokenLoginCancelClickListener implements DialogInterface.OnClickListener {
	
	final TokenLoginResponseHandler responseHandler;

	TokenLoginCancelClickListener(TokenLoginResponseHandler responseHandler) {
		this.responseHandler = responseHandler;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		responseHandler.owner.loginLayout.setVisibility(View.VISIBLE);
	}

}
