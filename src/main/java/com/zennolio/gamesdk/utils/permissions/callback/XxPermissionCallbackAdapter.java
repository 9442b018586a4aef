package com.zennolio.gamesdk.utils.permissions.callback;

/** A PermissionCallback that does nothing until overridden. */
public class XxPermissionCallbackAdapter implements PermissionCallback {
    /**
     * Empty body: subclasses override it to act on the grant.
     */
    @Override
    public void hasPermission() {
    }
}
