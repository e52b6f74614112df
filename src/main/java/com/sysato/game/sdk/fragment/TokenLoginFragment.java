/*
 * Signs in without a form. onCreateView shows a loading dialog and, depending on whether a token
 * is saved, either checks that token or asks the server for a fast registration; replies go to
 * TokenCheckResponseListener or FastRegisterResponseListener. loginState records which request is
 * current. The fragment returns no view of its own, so the loading dialog is all the user sees.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysato.game.sdk.OnLoginListener;
import com.sysato.game.sdk.api.GameCenterApi;
import com.sysato.game.sdk.resource.ErrorCodes;
import com.sysato.game.sdk.resource.ResourceUtil;
import com.bravovio.util.AppEnvironment;
import com.bravovio.util.PreferenceUtils;

public class TokenLoginFragment extends BaseDialogFragment {
	/**
	 * Set before each request; each reply listener acts only while it matches its request.
	 */
	int loginState;// 为1时 快速注册登录，为2时 token自动登录
	/**
	 * Key of the caller's OnLoginListener from listener_id, -1 when absent; used to report the
	 * 1003 failure.
	 */
	int listenerId;
	private DialogInterface.OnCancelListener cancelListener = new TokenLoginCancelListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			listenerId = args.getInt("listener_id", -1);
		}
		ResourceUtil.logError("显示dialog");
		showLoading(ResourceUtil.getLocalizedString(getActivity(), "connect_server"), false, cancelListener);

		// A null or empty saved token leads to fast registration; any other value is checked with
		// the server.
		if (!TextUtils.isEmpty(getSavedToken())) {
			autoLogin();
		} else {
			fastRegister();
		}
		ResourceUtil.logError("dismiss_load_token5____________________________________________");
		return null;
	}
	/**
	 * Re-reads the token; the null branch clears the stored value.
	 */
	private void autoLogin() {
		String token = PreferenceUtils.getString(getActivity(),
				"user_token", null);
		ResourceUtil.logError("dismiss_load_token1____________________________________________");
		if (token != null) {
			ResourceUtil.logError("dismiss_load_token2____________________________________________");
			tokenLogin(token);
		} else {
			ResourceUtil.logError("dismiss_load_token4____________________________________________");
			PreferenceUtils.putString(getActivity(), "user_token", null);
		}
	}
	void tokenLogin(String token) {
		loginState = 2;
		GameCenterApi.checkAccount(token, new TokenCheckResponseListener(this));
	}

	private void fastRegister() {
		loginState = 1;

		OnLoginListener listener = getListener(listenerId);
		// With no appKey, it reports code 1003 and does not fast register.
		if(TextUtils.isEmpty(AppEnvironment.appKey)) {
			if (listener != null)
				listener.onLoginFailed(ErrorCodes.ERROR_CODE_KEY + "=1003");
			// Dismisses the loading dialog shown in onCreateView before finishing the activity.
			dismissLoading();
			getActivity().finish();
			return;
		}
		GameCenterApi.fastRegister(new FastRegisterResponseListener(this));
	}

	private String getSavedToken() {
		return PreferenceUtils.getString(getActivity(),
				"user_token", null);
	}

	/**
	 * Stores the access token under the same user_token key that LoginFragment reads for auto
	 * login.
	 */
	void saveToken(String token) {
		PreferenceUtils.putString(getActivity(), "user_token", token);
	}

	final OnLoginListener getListener(int id) {
		return (OnLoginListener) lookup(id);
	}
}
