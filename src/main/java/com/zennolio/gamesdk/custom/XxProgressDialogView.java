/*
 * Plain LinearLayout subclass with only the XML-inflation constructor and no behavior of its own.
 */
package com.zennolio.gamesdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class XxProgressDialogView extends LinearLayout {

    public XxProgressDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
