/*
 * Handles the menu's feedback button: it starts SysatoActivity with the feedback extras, then asks
 * the shared FloatWindowManager to hide the menu.
 */
package com.sysato.game.sdk.floatpanel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sysato.game.sdk.SysatoActivity;

/**
 * Opens the feedback screen through auto_action 9, then hides the menu.
 */
class FeedbackClickListener implements View.OnClickListener {

    final FloatPanelManager panelManager;

    final Context context;

    FeedbackClickListener(FloatPanelManager panelManager, Context context) {
        this.panelManager = panelManager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, SysatoActivity.class);
        // The context here may not be an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("auto_action", 9);
        intent.putExtra("user_feedback", true);
        context.startActivity(intent);
        panelManager.helper.hideMenu(context);
    }
}
