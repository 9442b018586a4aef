package com.zennolio.gamesdk.utils.permissions.callback;

import com.zennolio.gamesdk.utils.permissions.bean.Special;

/** Gets the answer to a special permission request. */
public interface SpecialPermissionCallback {
    /**
     * Special has no constants, so only null can be passed here.
     */
    void onGranted(Special permission);

    void onDenied(Special permission);
}
