/*
 * Dialog button handler that asks the activity's permissionHelper to request one permission again
 * once the user has read its explanation.
 */
package com.sysato.game.sdk;

import android.content.DialogInterface;

class PermissionClickListener implements DialogInterface.OnClickListener {
    final SysatoActivity activity;
    final String permission;

    PermissionClickListener(SysatoActivity from, String per) {
        activity = from;
        permission = per;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Relies on permissionHelper, which is set in SysatoActivity.onCreate.
        activity.permissionHelper.requestAfterExplanation(permission);
    }
}
