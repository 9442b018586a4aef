/*
 * Wraps another PermissionRequester and forwards each call to it unchanged. After the delegate
 * returns, it writes a debug line with the delegate's class name, the action, and this wrapper's
 * hash code. Because the delegate runs first, a line is logged only when the delegate's call
 * returned without throwing.
 */
package com.zennolio.gamesdk.utils.permissions.request.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zennolio.gamesdk.utils.permissions.callback.GoAppDetailCallback;
import com.zennolio.gamesdk.utils.permissions.callback.PermissionResultCallback;
import com.zennolio.gamesdk.utils.permissions.callback.SpecialPermissionCallback;
import com.zennolio.gamesdk.utils.permissions.bean.Special;
import com.zennolio.gamesdk.utils.permissions.log.PermissionLogger;
import com.zennolio.gamesdk.utils.permissions.request.PermissionRequester;

public class LoggingPermissionRequester implements PermissionRequester {
  private static final String TAG = "a";

  private PermissionRequester delegate;

  public LoggingPermissionRequester(PermissionRequester delegate) {
    this.delegate = delegate;
  }

  @Override
  public void requestRuntimePermissions(@NonNull String[] permissions,
      PermissionResultCallback callback) {
    delegate.requestRuntimePermissions(permissions, callback);
    // hashCode() here belongs to the wrapper, not the delegate, so all lines from one wrapper
    // instance share one number.
    PermissionLogger.debug(TAG, delegate.getClass().getSimpleName() + " request:" + hashCode());
  }

  @Override
  public void requestSpecialPermission(Special permission, SpecialPermissionCallback callback) {
    delegate.requestSpecialPermission(permission, callback);
    PermissionLogger.debug(TAG, delegate.getClass().getSimpleName() + " requestSpecial:" + hashCode());
  }

  @Override public void goToAppDetailSettings(@Nullable GoAppDetailCallback callback) {
    delegate.goToAppDetailSettings(callback);
    PermissionLogger.debug(TAG, delegate.getClass().getSimpleName() + " goAppDetail:" + hashCode());
  }
}
