/*
 * Records the tapped view as the panel's anchor, then opens the photo popup under it.
 */
package com.sysato.game.sdk.fragment;

import android.view.View;

class AnchorClickListener implements View.OnClickListener {

	final UserPanelFragment panel;

	AnchorClickListener(UserPanelFragment panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		panel.anchorView = view;

		panel.showPopup(view);
	}

}
