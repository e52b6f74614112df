package com.sysato.game.sdk.fragment;

import android.view.View;

/**
 * Despite its name, this switches the layout into register mode.
 */
class ForgotPasswordClickListener implements View.OnClickListener {
	
	final LoginFragment owner;
	
	ForgotPasswordClickListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public void onClick(View v) {
		owner.loginLayout.showRegister();
	}

}
