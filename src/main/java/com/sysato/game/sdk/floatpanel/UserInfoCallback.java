/*
 * Handles the profile reply by storing it on the manager. On success it fills the given menu view,
 * hides its two progress bars, and starts the float-content request.
 */
package com.sysato.game.sdk.floatpanel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sysato.game.sdk.floatwindow.FloatWindowManager;
import com.sysato.game.sdk.modules.ApiUserInfo;
import com.sysato.game.sdk.ui.FloatMenuView;
import com.bravovio.web.ResponseCallback;

class UserInfoCallback implements ResponseCallback {

    final FloatPanelManager panelManager;

    final Context context;

    final FloatMenuView panel;

    UserInfoCallback(FloatPanelManager panelManager, Context context, FloatMenuView panel) {
        this.panelManager = panelManager;
        this.context = context;
        this.panel = panel;
    }

    @Override
    public void onResponse(int code, Bundle extras, Object result) {
        if (result != null && result instanceof ApiUserInfo) {
            // Stored even when the status is not success, replacing any earlier profile.
            panelManager.userInfo = (ApiUserInfo)result;
            if ("success".equals(panelManager.userInfo.status)) {
                panelManager.bindUserInfo(context, panelManager.userInfo, panel);
                // panel must be non-null here, even though bindUserInfo itself tolerates a null
                // view.
                panel.progressBar.setVisibility(View.GONE);
                panel.avatarProgressBar.setVisibility(View.GONE);
                // Float content is requested only after the profile loads, and for the global
                // menuWindow, not for panel.
                panelManager.loadFloatContent(context, FloatWindowManager.menuWindow);
            }
        }
    }

}
