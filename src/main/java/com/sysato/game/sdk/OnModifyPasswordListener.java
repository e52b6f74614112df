package com.sysato.game.sdk;

public interface OnModifyPasswordListener {

    void onModifySuccess();

    /**
     * SysatoUtils.changePassword passes ErrorCodes.ERROR_CODE_KEY + "=1004" here when no user is
     * logged in.
     */
    void onModifyFailed(String msg);
}
