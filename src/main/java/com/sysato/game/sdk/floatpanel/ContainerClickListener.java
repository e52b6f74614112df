/*
 * Click listener set on the menu's balance container; its onClick is empty, so tapping the
 * container does nothing.
 */
package com.sysato.game.sdk.floatpanel;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {

    final FloatPanelManager panelManager;

    ContainerClickListener(FloatPanelManager panelManager) {
        this.panelManager = panelManager;
    }

    @Override
    public void onClick(View v) {
    }

}
