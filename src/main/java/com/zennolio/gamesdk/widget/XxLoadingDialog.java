package com.zennolio.gamesdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * The one modal loading dialog of the SDK (layout xinxin_dialog_loading, its text
 * tv_loadview_msg). Showing it again replaces the one showing; closing is safe when none shows.
 */
public class XxLoadingDialog {
    private static Dialog dialog;

    public static void showDialogForLoading(Activity activity, String msg, boolean cancelable) {
        // Any dialog showing is closed first, even when the new one can't be shown.
        cancelDialogForLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Resources are found by name; a missing one gives id 0 and inflation fails.
        View view = LayoutInflater.from(activity).inflate(XxUtils.addRInfo(activity, "layout", "xinxin_dialog_loading"), null);
        ((TextView) view.findViewById(XxUtils.addRInfo(activity, "id", "tv_loadview_msg"))).setText(msg);
        dialog = new WeakListenerDialog(activity, XxUtils.addRInfo(activity, "style", "tw_CustomDialog"));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    public static void cancelDialogForLoading() {
        if (dialog != null) {
            try {
                dialog.cancel();
            } catch (RuntimeException e) {
                // its window is already gone with the activity
            }
            // Cleared even when cancel threw, so the next show starts clean.
            dialog = null;
        }
    }

    /**
     * The activity is ignored; the one dialog is closed whoever showed it.
     */
    public static void cancelDialogForLoading(Activity activity) {
        cancelDialogForLoading();
    }
}
