package com.zennolio.gamesdk.utils.permissions.bean;

/** The names of the runtime permissions asked for together. */
public class PermissionBeans {
    public final String[] permissions;

    private PermissionBeans(String[] permissions) {
        // Stores the array itself, so later changes to it show here.
        this.permissions = permissions;
    }

    public static PermissionBeans build(String... permissions) {
        return new PermissionBeans(permissions);
    }
}
