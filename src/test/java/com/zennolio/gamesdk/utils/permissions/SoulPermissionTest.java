/*
 * Checks that one permission request through SoulPermission on a plain Activity ends in the
 * listener's ok callback when every permission is granted, and in its denied callback when one is
 * refused. The test makes two requests in turn. After each request, answer replies to the intent
 * that the request started for a result, sending back the asked names with chosen grant codes.
 * Each callback appends a line to heard, so the order of the lines shows which request got which
 * answer.
 */
package com.zennolio.gamesdk.utils.permissions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.permissions.bean.PermissionBeans;
import com.zennolio.gamesdk.utils.permissions.bean.PermissionResult;
import com.zennolio.gamesdk.utils.permissions.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J14: a request runs through the fallback fragment on the game's plain Activity and tells granted from denied. */
@RunWith(RobolectricTestRunner.class)
public class SoulPermissionTest {
    /**
     * Filled by the listener made in request. JUnit builds a new test instance for each test
     * method, so this list starts empty in every test.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void grantedAnswersAllOkAndADenialNamesTheDeniedPermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any request. The test hands the activity to the SDK nowhere else, so this
        // static field is how the request reaches it.
        XxBaseInfo.gContext = activity;
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

        // Each request must be answered before the next one, because answer takes the next
        // started-for-result intent from the activity's queue.
        request(asked);
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        request(asked);
        // Only the second permission is refused. The expected line therefore shows that the denied
        // results hold just CAMERA: its name comes first and there is no plus for a second entry.
        answer(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);

        assertEquals("[ok, denied android.permission.CAMERA]", heard.toString());
    }

    private void request(String[] permissions) {
        SoulPermission.getInstance().checkAndRequestPermissions(PermissionBeans.build(permissions), new PermissionListener() {
            @Override
            public void onAllPermissionOk(PermissionResult[] results) {
                heard.add("ok");
            }

            @Override
            public void onPermissionDenied(PermissionResult[] results) {
                // Adds a plus when more than one result came, so the assertion also pins how many
                // results the denial carried.
                heard.add("denied " + results[0].permissionName + (results.length > 1 ? "+" : ""));
            }
        });
    }

    private static void answer(Activity activity, int... grants) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The reply carries the names copied from the request's own intent and the grant codes in
        // the same order, so grants[i] answers the i-th asked name.
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES,
                        request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants);
        // The assertion right after the last answer relies on the listener having run by the time
        // this delivery returns.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }
}
