package com.zennolio.gamesdk.utils.permissions;

import android.Manifest;
import android.os.Build;
import android.os.Environment;

/** The permissions the SDK asks for at start, and where its files may go. */
public class PermissionCheck {
    /** The device id (phone state) and the shared storage (downloads, saved screenshots). */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] permissions = PERMISSIONS;

    /** Runtime permissions are asked for from Android 6 on, until scoped storage makes them moot. */
    public static boolean needsCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isScopedStorage();
    }

    /** Scoped storage (Android 10 on, without the legacy flag): files go to the app's own external folder. */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    public static boolean isStorageAllowed() {
        return isScopedStorage();
    }

    public static boolean shouldUseAppStorage() {
        return isScopedStorage();
    }
}
