/*
 * Handles the fast-register login reply for TokenLoginFragment, but only while loginState is 1;
 * otherwise it just hides the indicator. A successful ApiUserLogin with data records the user id,
 * reports it with timestamp and sign, saves the access token and finishes the activity. Anything
 * else reports failure 1002 and finishes.
 */
package com.sysato.game.sdk.fragment;

import android.os.Bundle;

import com.sysato.game.sdk.OnLoginListener;
import com.sysato.game.sdk.modules.ApiUserLogin;
import com.sysato.game.sdk.resource.ErrorCodes;
import com.bravovio.util.AppEnvironment;
import com.bravovio.web.ResponseCallback;

class FastRegisterResponseListener implements ResponseCallback {

	final TokenLoginFragment fragment;

	FastRegisterResponseListener(final TokenLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(final int id, final Bundle bundle, Object result) {
		fragment.dismissLoading();
		if (fragment.loginState == 1) {
			final OnLoginListener listener = fragment.getListener(fragment.listenerId);
			if ((result != null) && ((result instanceof ApiUserLogin))) {
				ApiUserLogin login = (ApiUserLogin) result;
				// Both are required: a success status with null data is treated as a failure.
				if ("success".equals(login.status) && (login.data != null)) {
					AppEnvironment.setUserId(login.data.userId);
					if (listener != null) {
						listener.onLoginSuccess(login.data.userId, login.data.timestamp, login.data.sign);
					}
					fragment.saveToken(login.data.accessToken);
					fragment.getActivity().finish();
					return;
				}
			}
			if (listener != null) {
				listener.onLoginFailed(ErrorCodes.ERROR_CODE_KEY + "=1002");
			}
			fragment.getActivity().finish();
		}
	}
}
