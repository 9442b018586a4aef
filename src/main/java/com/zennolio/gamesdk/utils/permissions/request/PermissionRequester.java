/*
 * Contract for whatever performs permission requests for an Activity: a batch of runtime
 * permissions, a single special permission, or a jump to the app's detail settings, each reporting
 * back through its own callback type.
 */
package com.zennolio.gamesdk.utils.permissions.request;

import com.zennolio.gamesdk.utils.permissions.bean.Special;
import com.zennolio.gamesdk.utils.permissions.callback.GoAppDetailCallback;
import com.zennolio.gamesdk.utils.permissions.callback.PermissionResultCallback;
import com.zennolio.gamesdk.utils.permissions.callback.SpecialPermissionCallback;

/** Asks the system for permissions on behalf of an Activity. */
public interface PermissionRequester {
    void requestRuntimePermissions(String[] permissions, PermissionResultCallback callback);

    void requestSpecialPermission(Special permission, SpecialPermissionCallback callback);

    void goToAppDetailSettings(GoAppDetailCallback callback);
}
