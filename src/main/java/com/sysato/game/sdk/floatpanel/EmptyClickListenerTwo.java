package com.sysato.game.sdk.floatpanel;

import android.view.View;

/**
 * Consumes clicks on the digit container and does nothing.
 */
class EmptyClickListenerTwo implements View.OnClickListener {

    final FloatPanelManager panelManager;

    EmptyClickListenerTwo(FloatPanelManager panelManager) {
        this.panelManager = panelManager;
    }

    @Override
    public void onClick(View v) {
    }

}
