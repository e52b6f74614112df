/*
 * Dialog button handler that asks the activity's permissionHelper to request several permissions
 * again once the user has read the combined explanation.
 */
package com.sysato.game.sdk;

import android.content.DialogInterface;

class PermissionsClickListener implements DialogInterface.OnClickListener {
    final SysatoActivity activity;
    final String[] permissions;

    PermissionsClickListener(SysatoActivity from, String[] pers) {
        activity = from;
        permissions = pers;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Relies on permissionHelper, which is set in SysatoActivity.onCreate.
        activity.permissionHelper.requestAfterExplanation(permissions);
    }
}
