/*
 * Handles the server reply to LoginFragment.tokenLogin, acting only while loginType is still 4. A
 * success status with data signs the user in like a password login; any other reply shows a
 * non-cancellable dialog offering to recheck the saved token or to log in by hand.
 */
package com.sysato.game.sdk.fragment;

import android.app.AlertDialog;
import android.os.Bundle;

import com.sysato.game.sdk.OnLoginListener;
import com.sysato.game.sdk.modules.ApiUserLogin;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.util.AppEnvironment;
import com.bravovio.web.ResponseCallback;

class TokenLoginResponseHandler implements ResponseCallback {

	final LoginFragment owner;

	TokenLoginResponseHandler(LoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(int cmd, Bundle data, Object result) {
		owner.dismissLoading();
		if (owner.loginType == 4) {// 忽略晚到的登录请求结果
			// Unlike the other login handlers, this one also requires data to be present before it
			// reads userId, timestamp, sign and token.
			if (result != null && result instanceof ApiUserLogin
					&& "success".equals(((ApiUserLogin) result).status)
					&& ((ApiUserLogin) result).data != null) {
				ApiUserLogin response = (ApiUserLogin) result;
				AppEnvironment.setUserId(response.data.userId);
				OnLoginListener listener = owner.getListener(owner.listenerId);
				if (listener != null) {
					listener.onLoginSuccess(response.data.userId,
							response.data.timestamp, response.data.sign);
				}
				owner.saveToken(response.data.accessToken);
				owner.getActivity().finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						owner.getActivity(), AlertDialog.THEME_HOLO_LIGHT);
				builder.setMessage(ResourceUtil.getLocalizedString(
						owner.getActivity(), "token_error"));
				builder.setPositiveButton(ResourceUtil.getLocalizedString(
						owner.getActivity(), "token_recheck"),
						new TokenRecheckClickListener(this));
				builder.setNegativeButton(ResourceUtil.getLocalizedString(
						owner.getActivity(), "token_login"),
						new TokenLoginCancelClickListener(this));
				// Not cancellable, so the user must pick recheck or manual login; both choices act
				// on this handler's owner.
				builder.setCancelable(false);
				builder.create().show();
			}
		}
	}

}
