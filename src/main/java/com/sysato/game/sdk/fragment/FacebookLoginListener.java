/*
 * Receives Facebook authentication results for LoginFragment and forwards a successful user
 * profile to the game server's Facebook login, whose reply goes to FacebookLoginResponseHandler;
 * failures surface as toasts.
 */
package com.sysato.game.sdk.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.facebook.UserInfo;
import com.sysato.game.sdk.resource.ResourceUtil;

class FacebookLoginListener
		implements com.sysato.game.sdk.facebook.OnLoginListener {

	final LoginFragment owner;

	FacebookLoginListener(LoginFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		// Clearing loginType from 3 makes FacebookLoginResponseHandler ignore any reply for this
		// attempt.
		owner.loginType = 0;
	}

	@Override
	public void onAuthSuccess() {
		owner.showLoading(
				ResourceUtil.getLocalizedString(owner.getActivity(),
						"connect_server"),
				true, owner.cancelListener);
	}

	@Override
	public void onSuccess(final Object userObj) {
		// Anything other than a UserInfo, including null, is treated as a login error.
		if (userObj != null && userObj instanceof UserInfo) {
			UserInfo userInfo = (UserInfo) userObj;
			GameCenterApi.loginWithFacebook(userInfo.mUid, userInfo.mUserName,
					userInfo.mProfileUrl, userInfo.mAccessToken,
					userInfo.mExpireAt,
					new FacebookLoginResponseHandler(this));
		} else {
			String message = ResourceUtil.getLocalizedString(
					owner.getActivity(), "login_error");
			Toast.makeText(owner.getActivity(), message, Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onError(int code, String desc) {
		// Uses the Facebook-supplied description, falling back to the localized login_error text
		// when it is null or empty.
		String result = desc;
		if (TextUtils.isEmpty(desc)) {
			result = ResourceUtil.getLocalizedString(owner.getActivity(),
					"login_error");
		}
		Toast.makeText(owner.getActivity(), result, Toast.LENGTH_SHORT).show();
	}

}
