/*
 * Handles the pay button. It registers a LoggingPayListener with LoginFragment, passes the
 * returned id to SysatoActivity as the listener_id extra along with auto_action 3, and hides the
 * menu.
 */
package com.sysato.game.sdk.floatpanel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sysato.game.sdk.SysatoActivity;
import com.sysato.game.sdk.fragment.LoginFragment;

/**
 * Opens the payment flow through auto_action 3, then hides the menu.
 */
class PayClickListener implements View.OnClickListener {

    final FloatPanelManager panelManager;

    final Context context;

    PayClickListener(FloatPanelManager panelManager, Context context) {
        this.panelManager = panelManager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        // Registration must come before building the intent, because the id it returns goes into
        // the listener_id extra.
        int listenerId = LoginFragment.register(new LoggingPayListener(this));

        Intent intent = new Intent(context, SysatoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("listener_id", listenerId);
        intent.putExtra("auto_action", 3);
        context.startActivity(intent);
        panelManager.helper.hideMenu(context);
    }
}
