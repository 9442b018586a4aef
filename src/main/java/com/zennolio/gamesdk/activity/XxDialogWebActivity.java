package com.zennolio.gamesdk.activity;

import android.content.Context;
import android.content.Intent;

/** The common web page in a dialog-styled window (theme in the manifest), for the event page. */
public class XxDialogWebActivity extends XxCommonWebActivity {

    public static void start(Context context, String url) {
        // No "action" extra is set, so the page opens without a report.
        context.startActivity(new Intent(context, XxDialogWebActivity.class).putExtra("url", url));
    }
}
