/*
 * Handles the server reply to a registration from LoginFragment.register, acting only while
 * loginType is still 2. A success status signs the user in exactly as a password login does: the
 * user id is recorded, the listener notified, the token saved and the activity finished.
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

class RegisterResponseHandler implements ResponseCallback {

	final LoginFragment owner;

	RegisterResponseHandler(LoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(int cmd, Bundle data, Object result) {
		// Runs before the loginType check, so even an ignored reply dismisses the loading dialog.
		owner.dismissLoading();
		if (owner.loginType == 2) {// 忽略晚到的登录请求结果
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
					// The failure text is the server message, or the localized register_error when
					// the message is null or empty; a result that is not an ApiUserLogin always
					// uses register_error.
					String message = response.message;
					if (TextUtils.isEmpty(message)) {
						message = ResourceUtil.getLocalizedString(
								owner.getActivity(), "register_error");
					}
					Toast.makeText(owner.getActivity(), message,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				String message = ResourceUtil.getLocalizedString(
						owner.getActivity(), "register_error");
				Toast.makeText(owner.getActivity(), message,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}
