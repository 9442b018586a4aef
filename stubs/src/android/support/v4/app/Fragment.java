package android.support.v4.app;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the support library's Fragment (served only as an AAR whose lifecycle parts are not
 * served): the members the SDK calls, handed on to the Activity it is attached to. Nothing attaches
 * one here (the SDK's permission requests go through the platform Fragment), so no fragment manager
 * stands in.
 */
public class Fragment {
    FragmentActivity activity;

    public final FragmentActivity getActivity() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void setRetainInstance(boolean retain) {
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        // Results reach the Activity, not this onRequestPermissionsResult, unlike the support
        // library.
        activity.requestPermissions(permissions, requestCode);
    }

    public boolean shouldShowRequestPermissionRationale(String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
