/*
 * Runnable posted by LoginFragment.handleBack that disarms exitPending once the one-second
 * double-press window lapses.
 */
package com.sysato.game.sdk.fragment;

class ExitResetTask implements Runnable {

	final LoginFragment owner;
	ExitResetTask(LoginFragment loginFragment) {
		this.owner = loginFragment;
	}

	@Override
	public void run() {
		owner.exitPending = false;
	}

}
