/*
 * Receives the float-content reply. On a success status it stores the reply and the panel's menu
 * buttons on the manager, then posts message 0 so PanelHandler binds each content item to a
 * button.
 */
package com.sysato.game.sdk.floatpanel;

import android.os.Bundle;

import com.sysato.game.sdk.modules.ApiFloatContentInfo;
import com.sysato.game.sdk.ui.FloatMenuView;
import com.bravovio.web.ResponseCallback;

class FloatContentCallback implements ResponseCallback {

    final FloatPanelManager panelManager;

    final FloatMenuView panel;

    FloatContentCallback(FloatPanelManager panelManager, FloatMenuView panel) {
        this.panelManager = panelManager;
        this.panel = panel;
    }

    @Override
    public void onResponse(int code, Bundle extras, Object result) {
        // Any other result type, or null, is ignored and leaves earlier content in place.
        if (result != null && result instanceof ApiFloatContentInfo) {
            panelManager.floatContent = (ApiFloatContentInfo)result;
            if ("success".equals(panelManager.floatContent.status)) {
                panelManager.imageViews = panel.menuButtons;
                panelManager.handler.sendEmptyMessage(0);
            }
        }
    }

}
