/*
 * Handles the reply to a password change: it first hides the loading indicator, then, if the
 * result is an ApiChangePassword, tells the registered listener of success or of failure code 1023
 * and finishes the host activity in both cases. A null result, or a result of another type, only
 * hides the indicator and leaves the activity open.
 */
package com.sysato.game.sdk.fragment;

import android.os.Bundle;

import com.sysato.game.sdk.OnModifyPasswordListener;
import com.sysato.game.sdk.modules.ApiChangePassword;
import com.sysato.game.sdk.resource.ErrorCodes;
import com.bravovio.web.ResponseCallback;

class ChangePasswordResponseListener implements ResponseCallback {

	final ModifyPasswordFragment fragment;

	ChangePasswordResponseListener(final ModifyPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(final int id, final Bundle bundle, Object result) {
		fragment.dismissLoading();
		if ((result != null) && ((result instanceof ApiChangePassword))) {
			ApiChangePassword response = (ApiChangePassword) result;
			OnModifyPasswordListener listener = fragment.getListener(fragment.listenerId);
			// Only the exact status "success" counts as success; any other status, including an
			// empty one, takes the failure branch.
			if (response.status.equals("success")) {
				if (listener != null) {
					listener.onModifySuccess();
				}
				fragment.getActivity().finish();
			} else {
				if (listener != null) {
					listener.onModifyFailed(ErrorCodes.ERROR_CODE_KEY + "=1023");
				}
				fragment.getActivity().finish();
			}
		}
	}
}
