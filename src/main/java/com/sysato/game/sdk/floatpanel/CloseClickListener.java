package com.sysato.game.sdk.floatpanel;

import android.content.Context;
import android.view.View;

/**
 * Closes the menu: hides the menu, then shows the icon.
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
        // The menu is hidden first, then the icon is shown.
        panelManager.helper.hideMenu(context);
        panelManager.helper.showIcon(context);
    }
}
