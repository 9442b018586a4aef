/*
 * Plain LinearLayout subclass, built only through the XML-inflation constructor, with no added
 * behavior.
 */
package com.zennolio.gamesdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ProgressDialogView extends LinearLayout {

	public ProgressDialogView(Context context,  AttributeSet attrs) {
		super(context, attrs);
	}

}
