/*
 * Cancel handler for LoginFragment's loading dialog: resetting loginType to 0 makes every pending
 * response handler drop its reply; then failure code 1001 is reported and the activity is
 * finished.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.sysato.game.sdk.OnLoginListener;
import com.sysato.game.sdk.resource.ErrorCodes;

class LoginCancelListener implements DialogInterface.OnCancelListener {

	final LoginFragment owner;

	LoginCancelListener(LoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.loginType = 0;
		OnLoginListener listener = owner.getListener(owner.listenerId);
		if (listener != null) {
			listener.onLoginFailed(
					ErrorCodes.ERROR_CODE_KEY + "=1001");
		}
		owner.getActivity().finish();
	}

}
