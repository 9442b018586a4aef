/*
 * An ImageView that clips everything it draws to a rectangle covering the whole view, with corners
 * rounded by a 15-unit radius in both directions. The clip shape is rebuilt from the current width
 * and height on every draw, so it follows size changes without extra code. Each of the three
 * constructors prepares an anti-aliased stroke Paint after calling the matching ImageView
 * constructor.
 */
package com.zennolio.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundCornerImageView extends ImageView {

    private Paint paint;

    public RoundCornerImageView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
    }

    public RoundCornerImageView(Context context) {
        super(context);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new Path is built on each call; for a 200x100 view the rectangle spans (0,0) to
        // (200,100), and each corner is cut along a 15-unit arc.
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();

        // clip the drawing to a rounded rectangle
        path.addRoundRect(new RectF(0,0,w,h) , 15, 15, Path.Direction.CW);
        // The clip has to be set before super.onDraw, so the image ImageView draws is confined to
        // the rounded shape; setting it afterwards would leave square corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
