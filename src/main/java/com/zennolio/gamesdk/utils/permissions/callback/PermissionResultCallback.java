package com.zennolio.gamesdk.utils.permissions.callback;

import com.zennolio.gamesdk.utils.permissions.bean.PermissionResult;

/** Gets the answers to one runtime permission request. */
public interface PermissionResultCallback {
    /**
     * An empty array means the request was interrupted, as SoulPermission handles it.
     */
    void onPermissionResult(PermissionResult[] results);
}
