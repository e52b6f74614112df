/*
 * Back-icon handler: presetting exitPending makes handleBack exit on the first tap instead of
 * asking twice.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	
	final LoginFragment owner;

	ExitClickListener(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public void onClick(View v) {
		owner.exitPending = true;
		owner.handleBack();
	}

}
