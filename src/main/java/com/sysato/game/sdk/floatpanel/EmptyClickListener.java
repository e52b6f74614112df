/*
 * Click listener set on the menu title text; its onClick is empty, so tapping the title does
 * nothing.
 */
package com.sysato.game.sdk.floatpanel;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final FloatPanelManager panelManager;

    EmptyClickListener(FloatPanelManager panelManager) {
        this.panelManager = panelManager;
    }

    @Override
    public void onClick(View v) {

    }
}
