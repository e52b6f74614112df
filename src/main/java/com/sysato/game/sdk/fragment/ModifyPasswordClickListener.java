/*
 * Submit button handler; ModifyPasswordFragment.submit validates the three password fields before
 * any request is sent.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class ModifyPasswordClickListener implements View.OnClickListener {
	
	final ModifyPasswordFragment owner;
	
	ModifyPasswordClickListener(ModifyPasswordFragment modifyPasswordFragment) {
		this.owner = modifyPasswordFragment;
	}

	@Override
	public void onClick(View v) {
		owner.submit();
	}

}
