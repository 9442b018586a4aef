package com.zennolio.gamesdk.utils.permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

/** The permissions the SDK asks for at start, and where its files may go. */
public class PermissionCheck {
    /** The device id (phone state) and the shared storage (downloads, saved screenshots). */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The same array object under another name; a change through one shows in the other.
     */
    public static final String[] permissions = PERMISSIONS;

    /** Runtime permissions are asked for from Android 6 on, until scoped storage makes them moot. */
    public static boolean needsCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isScopedStorage();
    }

    /** Scoped storage (Android 10 on, without the legacy flag): files go to the app's own external folder. */
    public static boolean isScopedStorage() {
        // The SDK check comes first: isExternalStorageLegacy exists only from Android 10, and &&
        // skips it below.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy();
    }

    /** Whether the game may write the shared storage: the storage permission is granted. */
    public static boolean isStorageAllowed() {
        // False before the game's activity is known, while gContext is still null.
        return XxBaseInfo.gContext != null && ActivityCompat.checkSelfPermission(XxBaseInfo.gContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldUseAppStorage() {
        return isScopedStorage();
    }
}
