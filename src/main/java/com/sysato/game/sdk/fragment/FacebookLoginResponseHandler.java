/*
 * Processes the server reply to a Facebook login: on a success status it records the user id,
 * notifies the registered login listener, stores the access token and finishes the activity;
 * otherwise it shows the server message or a localized login error.
 */
package com.sysato.game.sdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sysato.game.sdk.OnLoginListener;
import com.sysato.game.sdk.modules.ApiUserLogin;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.util.AppEnvironment;
import com.bravovio.web.ResponseCallback;

/**
 * Result of the server Facebook login. It reaches the fragment through loginListener.owner.
 */
class FacebookLoginResponseHandler implements ResponseCallback {

	final FacebookLoginListener loginListener;

	FacebookLoginResponseHandler(FacebookLoginListener facebookLoginListener) {
		this.loginListener = facebookLoginListener;
	}

	@Override
	public void onResponse(int cmd, Bundle data, Object result) {
		// The loading dialog is dismissed for every reply, even one that the loginType check then
		// ignores.
		loginListener.owner.dismissLoading();

		// loginType equals 3 only while the Facebook attempt is the latest one; starting another
		// login or cancelling sets a different value, and this reply is dropped.
		if (loginListener.owner.loginType == 3) {// 忽略晚到的登录请求结果
			if (result != null && result instanceof ApiUserLogin) {
				ApiUserLogin response = (ApiUserLogin) result;
				if ("success".equals(response.status)) {
					AppEnvironment.setUserId(response.data.userId);
					OnLoginListener listener = loginListener.owner.getListener(
							loginListener.owner.listenerId);
					if (listener != null) {
						listener.onLoginSuccess(response.data.userId,
								response.data.timestamp,
								response.data.sign);
					}
					// The token is saved before finishing so a later LoginFragment with auto_login
					// can sign in through tokenLogin.
					loginListener.owner.saveToken(response.data.accessToken);
					loginListener.owner.getActivity().finish();
				} else {
					String message = response.message;
					if (TextUtils.isEmpty(message)) {
						message = ResourceUtil.getLocalizedString(
								loginListener.owner.getActivity(),
								"login_error");
					}
					Toast.makeText(loginListener.owner.getActivity(), message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				String message = ResourceUtil.getLocalizedString(
						loginListener.owner.getActivity(), "login_error");
				Toast.makeText(loginListener.owner.getActivity(), message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
