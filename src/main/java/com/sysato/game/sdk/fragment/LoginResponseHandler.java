/*
 * Handles the server reply to a password login started by LoginFragment.login. A success status
 * records the user id, notifies the registered listener with id, timestamp and sign, saves the
 * access token and finishes the activity; any other status or result shows a toast.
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

class LoginResponseHandler implements ResponseCallback {

	final LoginFragment owner;

	LoginResponseHandler(LoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(int cmd, Bundle data, Object result) {
		// Runs before the loginType check, so even a reply that is then ignored dismisses the
		// loading dialog.
		owner.dismissLoading();
		if (owner.loginType == 1) {// 忽略晚到的登录请求结果
			if (result != null && result instanceof ApiUserLogin) {
				ApiUserLogin response = (ApiUserLogin) result;
				if ("success".equals(response.status)) {
					AppEnvironment.setUserId(response.data.userId);
					OnLoginListener listener = owner
							.getListener(owner.listenerId);
					if (listener != null) {
						listener.onLoginSuccess(response.data.userId,
								response.data.timestamp,
								response.data.sign);
					}
					owner.saveToken(response.data.accessToken);
					owner.getActivity().finish();
				} else {
					// The server's message is shown when present; a null or empty message falls
					// back to the localized login_error.
					String message = response.message;
					if (TextUtils.isEmpty(message)) {
						message = ResourceUtil.getLocalizedString(
								owner.getActivity(), "login_error");
					}
					Toast.makeText(owner.getActivity(), message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				String message = ResourceUtil.getLocalizedString(
						owner.getActivity(), "login_error");
				Toast.makeText(owner.getActivity(), message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
