/*
 * Handles the back view: closing the panel finishes the whole host activity.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final UserPanelFragment panel;

	CloseClickListener(UserPanelFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.closePanel();
	}
}
