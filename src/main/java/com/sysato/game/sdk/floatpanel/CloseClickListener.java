package com.sysato.game.sdk.floatpanel;

import android.content.Context;
import android.view.View;

/**
 * Closes the menu: hides the ball, then shows the root view.
 */
class CloseClickListener implements View.OnClickListener {

    final FloatPanelManager panelManager;

    Context context;

    CloseClickListener(FloatPanelManager panelManager, Context context) {
        this.panelManager = panelManager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The ball is hidden first, then the root view is shown.
        panelManager.helper.hideBall(context);
        panelManager.helper.showRootView(context);
    }
}
