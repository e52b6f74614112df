/*
 * Login button handler; delegates to LoginFragment.login, which validates the inputs before
 * sending anything.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	
	final LoginFragment owner;

	LoginClickListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public void onClick(View v) {
		owner.login();
	}

}
