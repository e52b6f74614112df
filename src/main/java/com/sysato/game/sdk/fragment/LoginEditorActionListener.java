/*
 * Runs the form's submit when the keyboard's Done action fires on the password field: login while
 * initialized is true (onCreateView sets it), register otherwise; other actions fall through to
 * default handling.
 */
package com.sysato.game.sdk.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {

	final LoginFragment owner;

	LoginEditorActionListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			if (owner.initialized) {
				owner.login();
			} else {
				owner.register();
			}
			return true;
		}
		return false;
	}
}
