/*
 * Catches exceptions thrown inside a Toast's internal message handler instead of letting them
 * crash the app. The static block uses reflection once to look up Toast.mTN and its mHandler
 * field. hookToast then swaps that handler for a SafeHandler that forwards to the previous one. If
 * the lookup fails, the fields stay null, hookToast silently does nothing and a plain Toast is
 * used.
 */
package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat {
    private static Field sField_TN;
    private static Field sField_TN_Handler;
    private Toast toast;

    static {
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
        }
    }

    private static void hookToast(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafeHandler(preHandler));
        } catch (Exception e) {
        }
    }

    /**
     * Reuses one Toast per ToastCompat instance and only changes its text. Because the hook runs
     * on every call, a reused toast gets another SafeHandler wrapped around the existing one.
     */
    public Toast makeToast(Context context, CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
        }
        hookToast(toast);
        return toast;
    }

    private static class SafeHandler extends Handler {
        private Handler target;

        public SafeHandler(Handler target) {
            this.target = target;
        }

        /**
         * super.dispatchMessage reaches handleMessage below, so exceptions from the original
         * handler are caught at both levels.
         */
        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (Exception e) {
            }
        }
    }
}
