package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.sysato.game.sdk.OnLoginListener;
import com.sysato.game.sdk.resource.ErrorCodes;

/**
 * Cancelling login reports code 1001 to the login listener.
 */
class TokenLoginCancelListener implements DialogInterface.OnCancelListener {

	final TokenLoginFragment fragment;

	TokenLoginCancelListener(final TokenLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(final DialogInterface dialog) {
		// The state is reset first so that a login reply arriving later is ignored by
		// FastRegisterResponseListener.
		fragment.loginState = 0;
		// Looked up after the reset, so a later reply cannot also report to this listener.
		OnLoginListener listener = fragment.getListener(fragment.listenerId);
		if (listener != null) {
			listener.onLoginFailed(ErrorCodes.ERROR_CODE_KEY + "=1001");
		}
		// Cancelling ends the whole login screen, just as a reply does.
		fragment.getActivity().finish();
	}
}
