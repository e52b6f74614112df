/*
 * Submits the password change when the Done action fires on the confirm field, where onCreateView
 * attaches it; returning true consumes Done, while other actions fall through to default handling.
 */
package com.sysato.game.sdk.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ModifyPasswordEditorActionListener implements TextView.OnEditorActionListener {
	
	final ModifyPasswordFragment owner;

	ModifyPasswordEditorActionListener(ModifyPasswordFragment modifyPasswordFragment) {
		this.owner = modifyPasswordFragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			owner.submit();
			return true;
		}
		return false;
	}

}
