package com.fastaccess.permission.base.callback;

/**
 * Replacement for the fastaccess permission library's OnPermissionCallback (not served by a
 * registry): what PermissionHelper reports about the permissions it was asked for.
 */
public interface OnPermissionCallback {
    void onPermissionGranted(String[] permissionName);

    void onPermissionDeclined(String[] permissionName);

    void onPermissionPreGranted(String permissionName);

    void onPermissionNeedExplanation(String permissionName);

    void onPermissionReallyDeclined(String permissionName);

    void onNoPermissionNeeded();
}
