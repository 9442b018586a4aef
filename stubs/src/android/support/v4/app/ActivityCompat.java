package android.support.v4.app;

import android.content.Context;

/** Stand-in for the support library's ActivityCompat (served only as an AAR): the member the SDK calls, handed on to the framework. */
public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        // Context.checkSelfPermission needs API 23; the support library's also answers below it.
        return context.checkSelfPermission(permission);
    }
}
