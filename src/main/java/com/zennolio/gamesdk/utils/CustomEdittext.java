package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The account and password input of the login layouts.
 */
public class CustomEdittext extends EditText {
    /**
     * Only the attribute constructor, the one layout inflation calls.
     */
    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
