package com.sysato.game.sdk.fragment;

import android.content.DialogInterface;

import com.sysato.game.sdk.OnModifyPasswordListener;
import com.sysato.game.sdk.resource.GameCenter;

/**
 * Dismissing the change-password dialog counts as a failed change: the listener gets error code
 * 1022 and the host activity closes.
 */
class ChangePasswordCancelListener implements DialogInterface.OnCancelListener {

	final ModifyPasswordFragment fragment;

	ChangePasswordCancelListener(ModifyPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The listener may already be unregistered, so a null result is skipped rather than
		// called.
		OnModifyPasswordListener listener = this.fragment.getModifyPasswordListener(this.fragment.listenerId);
		if (listener != null)
			listener.onModifyFailed(GameCenter.errorPrefix + "=1022");
		this.fragment.getActivity().finish();
	}
}
