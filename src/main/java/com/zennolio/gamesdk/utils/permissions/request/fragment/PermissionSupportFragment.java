/*
 * Support-library counterpart of the framework fragment requester. It is retained across
 * configuration changes, so its stored callbacks survive an activity recreation. Runtime requests
 * use code 1024 and come back through onRequestPermissionsResult. Special-permission and
 * app-detail screens use codes 2048 and 4096 and come back through onActivityResult, which routes
 * each code to its matching stored callback. Each field holds only the most recent callback of its
 * kind.
 */
package com.zennolio.gamesdk.utils.permissions.request.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zennolio.gamesdk.utils.permissions.PermissionChecker;
import com.zennolio.gamesdk.utils.permissions.callback.GoAppDetailCallback;
import com.zennolio.gamesdk.utils.permissions.callback.PermissionResultCallback;
import com.zennolio.gamesdk.utils.permissions.callback.SpecialPermissionCallback;
import com.zennolio.gamesdk.utils.permissions.checker.SpecialPermissionChecker;
import com.zennolio.gamesdk.utils.permissions.bean.PermissionResult;
import com.zennolio.gamesdk.utils.permissions.bean.Special;
import com.zennolio.gamesdk.utils.permissions.log.PermissionLogger;
import com.zennolio.gamesdk.utils.permissions.request.PermissionRequester;

public class PermissionSupportFragment extends Fragment implements PermissionRequester {

  private static final String TAG = PermissionSupportFragment.class.getSimpleName();

  private PermissionResultCallback permissionCallback;
  private SpecialPermissionCallback specialCallback;
  private GoAppDetailCallback goAppDetailCallback;
  private Special specialPermission;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps permissionCallback, specialCallback and specialPermission set
    // while the activity is destroyed and recreated during a request.
    setRetainInstance(true);
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override public void requestRuntimePermissions(String[] permissions,
                                                  PermissionResultCallback callback) {
    // Here the request is issued first and the callback is assigned right after. The result is
    // delivered in a later framework call, which reads the field.
    requestPermissions(permissions, 1024);
    this.permissionCallback = callback;
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    PermissionResult[] permissionResults = new PermissionResult[permissions.length];
    if(grantResults==null){
      return;
    }

    // Results are built only for code 1024. Otherwise the callback receives an array of the same
    // length holding only nulls.
    if (requestCode == 1024) {
      for (int i = 0; i < permissions.length; i++) {
        permissionResults[i] = new PermissionResult(permissions[i], grantResults[i],
            shouldShowRequestPermissionRationale(permissions[i]));
      }
    }
    // Results are dropped when the activity is reported unavailable, for example after it is
    // finishing.
    if (permissionCallback != null && PermissionChecker.isActivityAvailable(getActivity())) {
      permissionCallback.onPermissionResult(permissionResults);
    }
  }

  @Override
  public void requestSpecialPermission(Special permission, SpecialPermissionCallback callback) {
    specialCallback = callback;
    specialPermission = permission;
    // A null intent means PermissionChecker could not build one for this permission. The request
    // ends with a warning, and specialCallback is never called.
    Intent intent = PermissionChecker.createSpecialPermissionIntent(getActivity(), permission);
    if (intent == null) {
      PermissionLogger.warn(TAG, "create intent failed");
      return;
    }
    try {
      // Any exception from launching is caught and logged, so the caller sees no error and no
      // callback follows.
      startActivityForResult(intent, 2048);
    } catch (Exception e) {
      e.printStackTrace();
      PermissionLogger.error(TAG, e.toString());
    }
  }

  @Override public void goToAppDetailSettings(@Nullable GoAppDetailCallback callback) {
    goAppDetailCallback = callback;
    Intent intent = PermissionChecker.createAppDetailIntent(getActivity());
    if (intent == null) {
      PermissionLogger.warn(TAG, "create intent failed");
      return;
    }
    // Unlike the special-permission path, a launch failure here is not caught.
    startActivityForResult(intent, 4096);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    FragmentActivity activity = getActivity();
    // If the activity is gone, neither callback is invoked for this result.
    if (!PermissionChecker.isActivityAvailable(activity)) {
      return;
    }
    if (requestCode == 2048
        && specialPermission != null
        && specialCallback != null) {
      // The grant state is read fresh with SpecialPermissionChecker rather than taken from
      // resultCode.
      SpecialPermissionChecker specialChecker = new SpecialPermissionChecker(activity, specialPermission);
      if (specialChecker.isGranted()) {
        specialCallback.onGranted(specialPermission);
      } else {
        specialCallback.onDenied(specialPermission);
      }
      return;
    }

    if (requestCode == 4096 && goAppDetailCallback != null) {
      // data may be null when the settings screen returns nothing.
      goAppDetailCallback.onAppDetailResult(data);
    }
  }

}
