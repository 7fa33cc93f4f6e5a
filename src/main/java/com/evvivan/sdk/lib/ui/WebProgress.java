/*
 * Progress bar drawn in code. setWebProgress clamps the value and redraws, and onDraw fills that
 * share of the width from the left. The gradient is rebuilt on each draw so that it spans only the
 * filled part. show, hide and resetProgress only toggle visibility and reset the value.
 */
package com.evvivan.sdk.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thin bar showing a page's loading progress (0-100) as a filled share of its width, drawn as a
 * gradient between two colours.
 */
public class WebProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both colours start equal, so the bar is solid until setColors gives two different ones.
     */
    private int startColor = 0xff33aaff;
    private int endColor = 0xff33aaff;
    private int progress;

    public WebProgress(Context context) {
        this(context, null);
    }

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    public void setWebProgress(int newProgress) {
        // Clamped to 0-100, so 150 draws as 100 and -5 as 0.
        progress = Math.max(0, Math.min(100, newProgress));
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Back to an empty, visible bar for a new page.
     */
    public void resetProgress() {
        setWebProgress(0);
        show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer product divided as float: a width of 300 at 40 gives 12000 / 100f = 120 pixels.
        float right = getWidth() * progress / 100f;
        // The gradient ends at the filled edge, so endColor always sits at the bar's current tip.
        // Math.max keeps the gradient from being zero-length at progress 0.
        paint.setShader(new LinearGradient(0, 0, Math.max(right, 1), 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
