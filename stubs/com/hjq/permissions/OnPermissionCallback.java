// Stand-in for XXPermissions' com.hjq.permissions.OnPermissionCallback (XXPermissions is served only
// from JitPack): the result of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean allGranted);

    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
