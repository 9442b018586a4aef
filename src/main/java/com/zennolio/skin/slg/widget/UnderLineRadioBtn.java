/*
 * Radio button that, while checked, paints a bar in its current text colour across its full width
 * at the bottom edge, on top of the normal drawing.
 */
package com.zennolio.skin.slg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** Tab button that draws a line in its text colour under itself while checked. */
public class UnderLineRadioBtn extends RadioButton {
    private final Paint paint = new Paint();

    public UnderLineRadioBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isChecked()) {
            paint.setColor(getCurrentTextColor());
            // The bar is 2 dp high: at density 3 it covers the bottom 6 pixels.
            canvas.drawRect(0, getHeight() - 2 * getResources().getDisplayMetrics().density, getWidth(), getHeight(), paint);
        }
    }
}
