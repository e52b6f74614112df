/*
 * Register-link handler for LoginFragment; while in register mode, a back press returns to the
 * login form instead of arming the exit.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

/**
 * Switches the layout into register mode.
 */
class ShowRegisterClickListener implements View.OnClickListener {
	
	final LoginFragment owner;
	
	ShowRegisterClickListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public void onClick(View v) {
		owner.loginLayout.showRegister();
	}

}
