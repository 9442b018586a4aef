package com.zennolio.gamesdk.utils.permissions.callback;

/** Told once the permissions asked for are granted. */
public interface PermissionCallback {
    /**
     * No argument: a denial is not reported through this interface.
     */
    void hasPermission();
}
