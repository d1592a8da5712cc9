/*
 * Stand-in for com.hjq.permissions.OnPermissionCallback of the XXPermissions library
 * (github.com/getActivity/XXPermissions), which no registry here serves. Only the members the app
 * calls.
 */
package com.hjq.permissions;

import java.util.List;

/**
 * The answer to XXPermissions.request: onGranted when at least one permission was granted (all
 * tells whether every one was), onDenied with the refused ones (never tells whether any of them
 * was refused for good, so the system will not ask again).
 */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
