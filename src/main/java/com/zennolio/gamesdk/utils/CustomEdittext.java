package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.zennolio.gamesdk.widget.CustomEditText;

/** The login forms' name for {@link CustomEditText}. */
public class CustomEdittext extends CustomEditText {

    public CustomEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
