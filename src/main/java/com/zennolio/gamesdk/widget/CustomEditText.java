package com.zennolio.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** Input field of the SDK's forms; its hint names the field in the "empty" toasts. */
public class CustomEditText extends EditText {

    /**
     * The two-argument constructor lets the layout inflater create it from XML.
     */
    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
