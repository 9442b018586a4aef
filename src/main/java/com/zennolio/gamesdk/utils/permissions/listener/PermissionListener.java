package com.zennolio.gamesdk.utils.permissions.listener;

import com.zennolio.gamesdk.utils.permissions.bean.PermissionResult;

/** The outcome of SoulPermission.checkAndRequestPermissions: all granted, or the denied ones. */
public interface PermissionListener {
    void onAllPermissionOk(PermissionResult[] results);

    /**
     * SoulPermission never calls this with an empty array; at least one permission was refused.
     */
    void onPermissionDenied(PermissionResult[] deniedResults);
}
