package com.hjq.permissions;

/**
 * Stand-in for XXPermissions (not served): the state on return from the app's settings page.
 */
public interface OnPermissionPageCallback {

    void onGranted();

    default void onDenied() {
    }
}
