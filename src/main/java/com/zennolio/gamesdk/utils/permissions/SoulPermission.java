/*
 * Checks the listed permissions on the game's current Activity and, when all are already granted,
 * answers at once with every result. Otherwise only the missing names are requested through a
 * headless fragment that is added and attached before the request and removed once the answer
 * comes back. The listener then gets either the answers for the requested names or only the
 * refused entries, never both.
 */
package com.zennolio.gamesdk.utils.permissions;

import android.app.Activity;
import android.app.FragmentManager;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.permissions.bean.PermissionBeans;
import com.zennolio.gamesdk.utils.permissions.bean.PermissionResult;
import com.zennolio.gamesdk.utils.permissions.callback.PermissionResultCallback;
import com.zennolio.gamesdk.utils.permissions.listener.PermissionListener;
import com.zennolio.gamesdk.utils.permissions.request.fragment.LoggingPermissionRequester;
import com.zennolio.gamesdk.utils.permissions.request.fragment.PermissionFallbackFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions on the game's current Activity (XxBaseInfo.gContext): the ones not granted are
 * asked for through a PermissionFallbackFragment added to it, and the listener hears all granted or
 * the denied ones.
 */
public class SoulPermission {
    private static final SoulPermission INSTANCE = new SoulPermission();

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    public void checkAndRequestPermissions(PermissionBeans beans, final PermissionListener listener) {
        // The cast needs gContext to be an Activity at call time; any other context throws
        // ClassCastException here.
        final Activity activity = (Activity) XxBaseInfo.gContext;
        PermissionResult[] all = check(activity, beans.permissions);
        final PermissionResult[] missing = denied(all);
        // With nothing missing no fragment is added and no dialog shows; an empty permission list
        // also takes this path.
        if (missing.length == 0) {
            listener.onAllPermissionOk(all);
            return;
        }
        String[] names = new String[missing.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = missing[i].permissionName;
        }
        final FragmentManager fragments = activity.getFragmentManager();
        final PermissionFallbackFragment fragment = new PermissionFallbackFragment();
        fragments.beginTransaction().add(fragment, "permission").commit();
        // Running the pending transaction now attaches the fragment before the requester uses it
        // on the next line.
        fragments.executePendingTransactions();
        new LoggingPermissionRequester(fragment).requestRuntimePermissions(names, new PermissionResultCallback() {
            @Override
            public void onPermissionResult(PermissionResult[] results) {
                // Allowing state loss lets the removal go through even if the Activity has saved
                // its state while the dialog was up.
                fragments.beginTransaction().remove(fragment).commitAllowingStateLoss();
                // an interrupted request answers nothing: what was missing stays denied
                PermissionResult[] refused = results.length == 0 ? missing : denied(results);
                if (refused.length == 0) {
                    // On success the results cover only the names just requested, not the ones
                    // that were granted beforehand: asking for A, B and C with A already granted
                    // gives results for B and C.
                    listener.onAllPermissionOk(results);
                } else {
                    // Asking for B and C with B then granted and C refused gives a one-element
                    // array holding C.
                    listener.onPermissionDenied(refused);
                }
            }
        });
    }

    public void goApplicationSettings() {
        // Needs gContext to be an Activity too, for the cast and to start the settings screen.
        Activity activity = (Activity) XxBaseInfo.gContext;
        activity.startActivity(PermissionChecker.createAppDetailIntent(activity));
    }

    private static PermissionResult[] check(Activity activity, String[] permissions) {
        PermissionResult[] results = new PermissionResult[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // The rationale flag is taken before any request, so it reflects whether an
            // explanation should be shown now.
            results[i] = new PermissionResult(permissions[i], activity.checkCallingOrSelfPermission(permissions[i]),
                    activity.shouldShowRequestPermissionRationale(permissions[i]));
        }
        return results;
    }

    private static PermissionResult[] denied(PermissionResult[] results) {
        List<PermissionResult> denied = new ArrayList<>();
        for (PermissionResult result : results) {
            if (!result.isGranted()) {
                denied.add(result);
            }
        }
        // The input order is kept, and an all-granted input gives an empty array.
        return denied.toArray(new PermissionResult[0]);
    }
}
