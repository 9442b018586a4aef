/*
 * Holds a permission's name, its PackageManager grant code and its rationale flag, all fixed at
 * construction; isGranted matches only PERMISSION_GRANTED, so PERMISSION_DENIED (-1) or any other
 * code counts as refused.
 */
package com.zennolio.gamesdk.utils.permissions.bean;

import android.content.pm.PackageManager;

/** One permission's answer, and whether the app should explain it before asking again. */
public class PermissionResult {
    public final String permissionName;
    private final int grantResult;
    private final boolean shouldRationale;

    public PermissionResult(String permissionName, int grantResult, boolean shouldRationale) {
        this.permissionName = permissionName;
        this.grantResult = grantResult;
        this.shouldRationale = shouldRationale;
    }

    public boolean isGranted() {
        return grantResult == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRationale() {
        return shouldRationale;
    }
}
