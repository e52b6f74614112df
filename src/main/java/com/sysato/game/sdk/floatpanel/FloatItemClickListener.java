/*
 * Handles a click on a float menu item bound by FloatPanelManager.addFloatItem. It reports a
 * tracking event when the item is the game-center button, starts SysatoActivity with the item's
 * jump link, and hides the menu.
 */
package com.sysato.game.sdk.floatpanel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sysato.game.sdk.SysatoActivity;
import com.sysato.game.sdk.api.SuspensionWindowTracker;
import com.sysato.game.sdk.modules.ApiFloatContentInfo;

/**
 * Opens SysatoActivity at the item's link, then hides the menu.
 */
class FloatItemClickListener implements View.OnClickListener {

    final FloatPanelManager panelManager;

    final View view;

    final Context context;

    final ApiFloatContentInfo.Data data;

    FloatItemClickListener(FloatPanelManager panelManager, View view, Context context, ApiFloatContentInfo.Data data) {
        this.panelManager = panelManager;
        this.view = view;
        this.context = context;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // Compares the view this listener was built for, not the clicked v. panelBinding must
        // already be set by bindPanelButtons before any click reaches this line.
        if (this.view.equals(panelManager.panelBinding.gameCenterButton)) {
            // report
            SuspensionWindowTracker.report(context, SuspensionWindowTracker.gameCenterIntoEvent);
        }
        // The new-task flag is needed because context may not be an Activity.
        Intent intent = new Intent(context, SysatoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // auto_action 10 plus message_center_url are the extras SysatoActivity reads for this
        // item.
        intent.putExtra("auto_action", 10);
        intent.putExtra("message_center_url", data.jumpLink);
        context.startActivity(intent);

        panelManager.helper.hideMenu(context);
    }
}
