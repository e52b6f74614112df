/*
 * Handles cancellation of the password-change loading dialog: it clears the fragment's
 * pending-exit flag, reports failure code 1022 to the registered listener if one is found, and
 * finishes the host activity.
 */
package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.sysato.game.sdk.OnModifyPasswordListener;
import com.sysato.game.sdk.resource.ErrorCodes;

public class ChangePasswordCancelListener implements DialogInterface.OnCancelListener {

	final ModifyPasswordFragment fragment;

	public ChangePasswordCancelListener(ModifyPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.exitPending = false;
		OnModifyPasswordListener listener = fragment.getListener(fragment.listenerId);
		if (listener != null) {
			listener.onModifyFailed(ErrorCodes.ERROR_CODE_KEY + "=1022");
		}
		fragment.getActivity().finish();
	}
}
