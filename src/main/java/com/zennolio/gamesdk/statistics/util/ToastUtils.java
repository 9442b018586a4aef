/*
 * Shows short toasts through one static Toast shared by all callers, changing only its text once
 * it exists. The context must be an Activity that is not finishing. Any other context fails the
 * cast, the exception is printed and nothing is shown.
 */
package com.zennolio.gamesdk.statistics.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;

    public static void toastShow(Context context, String str) {
        showToast(context, str);
    }


    private static void showToast(final Context context, final String str) {
        try{
            Activity mActivity = (Activity) context;
            if (mActivity != null) {
                if (context != null && !mActivity.isFinishing()) {
                    if (toast == null) {
                        // On API 24 and 25 the toast is created through ToastCompat, which wraps
                        // its handler.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {//解决7.0上的崩溃。
                            // Uses the application context, so the cached static Toast keeps no
                            // reference to the calling activity.
                            toast = new ToastCompat().makeToast(context.getApplicationContext(), str, Toast.LENGTH_SHORT);

                        } else {
                            toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
                        }
                    } else {
                        toast.setText(str);
                    }
                    toast.show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
