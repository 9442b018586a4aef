package com.zennolio.gamesdk.utils.permissions.checker;

import android.content.Context;

import com.zennolio.gamesdk.utils.permissions.bean.Special;

/** Checks a special permission; Special defines none, so none is granted. */
public class SpecialPermissionChecker {

    public SpecialPermissionChecker(Context context, Special permission) {
    }

    public boolean isGranted() {
        // Always false, whatever context and permission were passed to the constructor.
        return false;
    }
}
