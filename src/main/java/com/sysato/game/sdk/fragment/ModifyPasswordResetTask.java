/*
 * Posted by ModifyPasswordFragment.handleBack; clearing exitPending after one second makes the
 * next back press start over.
 */
package com.sysato.game.sdk.fragment;

class ModifyPasswordResetTask implements Runnable {
	
	final ModifyPasswordFragment owner;

	ModifyPasswordResetTask(ModifyPasswordFragment modifyPasswordFragment) {
		this.owner = modifyPasswordFragment;
	}

	@Override
	public void run() {
		owner.exitPending = false;
	}

}
