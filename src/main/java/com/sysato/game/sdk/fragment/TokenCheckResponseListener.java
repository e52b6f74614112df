/*
 * Handles the reply to a token login for TokenLoginFragment, but only while loginState is 2; in
 * any state it hides the indicator first. A success with data records the user id, reports the
 * login with timestamp and sign, saves the new access token and finishes the activity. Any other
 * reply leaves the activity open and shows an error dialog instead.
 */
package com.sysato.game.sdk.fragment;

import android.app.AlertDialog;
import android.os.Bundle;

import com.sysato.game.sdk.OnLoginListener;
import com.sysato.game.sdk.modules.ApiUserLogin;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.util.AppEnvironment;
import com.bravovio.web.ResponseCallback;

class TokenCheckResponseListener implements ResponseCallback {

	final TokenLoginFragment fragment;

	TokenCheckResponseListener(final TokenLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(final int id, final Bundle bundle, Object response) {
		fragment.dismissLoading();
		ResourceUtil.logError("dismiss_load_token3____________________________________________");
		if (fragment.loginState == 2) {
			if ((response != null) && ((response instanceof ApiUserLogin))) {
				final ApiUserLogin result = (ApiUserLogin) response;
				if ("success".equals(result.status) && (result.data != null)) {
					AppEnvironment.setUserId(result.data.userId);
					OnLoginListener listener = fragment.getListener(fragment.listenerId);
					if (listener != null) {
						listener.onLoginSuccess(result.data.userId, result.data.timestamp, result.data.sign);
					}
					fragment.saveToken(result.data.accessToken);
					fragment.getActivity().finish();
					return;
				}
			}
			// The dialog cannot be cancelled, so the user must choose between retrying with the
			// stored token and clearing it. No failure is reported to the login listener here.
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
			builder.setMessage(ResourceUtil.getLocalizedString(fragment.getActivity(), "token_error"));
			builder.setPositiveButton(ResourceUtil.getLocalizedString(fragment.getActivity(), "token_recheck"),
					new TokenCheckRetryClickListener(this));
			builder.setNegativeButton(ResourceUtil.getLocalizedString(fragment.getActivity(), "token_login"),
					new TokenLogoutClickListener(this));
			builder.setCancelable(false);
			builder.create().show();
		}
	}
}
