package com.zennolio.gamesdk.widget;

import android.app.Dialog;
import android.content.Context;

/** Plain dialog of the given theme, used for the loading overlay. */
public class WeakListenerDialog extends Dialog {

    /**
     * themeResId is looked up by name; 0 gives the default dialog theme.
     */
    public WeakListenerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
