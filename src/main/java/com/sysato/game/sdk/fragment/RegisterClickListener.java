/*
 * Register submit button handler; LoginFragment.register validates the account, password and
 * repeat before sending.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	
	final LoginFragment owner;
	
	RegisterClickListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}
	
	@Override
	public void onClick(View v) {
		owner.register();
	}

}
