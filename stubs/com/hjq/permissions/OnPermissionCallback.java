package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for XXPermissions (not served): the answer to a permission request.
 */
public interface OnPermissionCallback {

    /**
     * The permissions granted; allGranted when that is every one asked for.
     */
    void onGranted(List<String> permissions, boolean allGranted);

    /**
     * The permissions denied; doNotAskAgain when the system will not ask for them again.
     */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
