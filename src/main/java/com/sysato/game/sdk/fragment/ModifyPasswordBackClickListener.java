/*
 * Back-button handler: presetting exitPending makes handleBack report code 1022 and finish on the
 * first tap rather than asking twice.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class ModifyPasswordBackClickListener implements View.OnClickListener {

	final ModifyPasswordFragment owner;

	ModifyPasswordBackClickListener(ModifyPasswordFragment modifyPasswordFragment) {
		this.owner = modifyPasswordFragment;
	}

	@Override
	public void onClick(View v) {
		owner.exitPending = true;
		owner.handleBack();
	}
}
