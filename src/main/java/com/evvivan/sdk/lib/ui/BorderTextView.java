/*
 * TextView that draws its text first and then strokes a rectangle over its edges, so the border
 * sits on top of the background and text.
 */
package com.evvivan.sdk.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * TextView drawn with a one-pixel border of the given colour around its bounds.
 */
public class BorderTextView extends TextView {
    private final Paint borderPaint = new Paint();

    public BorderTextView(Context context, int borderColor) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        // One pixel, not one dp, so the line stays thin on dense screens.
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Minus one keeps the right and bottom lines inside the view: a width of 100 draws them at
        // x = 99.
        canvas.drawRect(0, 0, getWidth() - 1, getHeight() - 1, borderPaint);
    }
}
