/*
 * Handles the news button. It marks information as read by clearing the unread flag and saving the
 * newest server time, then opens SysatoActivity with auto_action 11 and hides the menu.
 */
package com.sysato.game.sdk.floatpanel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sysato.game.sdk.SysatoActivity;

class SubmitInfoClickListener implements View.OnClickListener {

    final FloatPanelManager panelManager;

    final Context context;

    SubmitInfoClickListener(FloatPanelManager panelManager, Context context) {
        this.panelManager = panelManager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // 记录最新的那段时间
        FloatPanelManager.hasUnreadInformation = false;
        // latestInformationDate is null when nothing was unread, so the saved seen time stays
        // unchanged in that case.
        if (!TextUtils.isEmpty(panelManager.latestInformationDate)) {
            panelManager.saveInformationCreate(context, panelManager.latestInformationDate);
        }
        Intent intent = new Intent(context, SysatoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("auto_action", 11);
        context.startActivity(intent);
        panelManager.helper.hideMenu(context);
    }
}
