/*
 * Facebook button handler; delegates to LoginFragment.facebookLogin, which sets loginType to 3 and
 * starts Facebook authentication.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class FacebookLoginClickListener implements View.OnClickListener {
	
	final LoginFragment owner;

	FacebookLoginClickListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public void onClick(View v) {
		owner.facebookLogin();
	}

}
