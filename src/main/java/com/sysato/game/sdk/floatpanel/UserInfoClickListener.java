/*
 * Bound to the menu's float icon by bindPanelButtons. A click starts SysatoActivity in a new task
 * with user_info set, then hides the menu through the shared FloatWindowManager.
 */
package com.sysato.game.sdk.floatpanel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sysato.game.sdk.SysatoActivity;

/**
 * Opens the user-info screen through auto_action 8, then hides the menu.
 */
class UserInfoClickListener implements View.OnClickListener {

    final FloatPanelManager panelManager;

    final Context context;

    UserInfoClickListener(FloatPanelManager panelManager, Context context) {
        this.panelManager = panelManager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, SysatoActivity.class);
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("auto_action", 8);
        intent.putExtra("user_info", true);
        context.startActivity(intent);
        panelManager.helper.hideMenu(context);
    }
}
