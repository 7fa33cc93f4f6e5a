/*
 * A clickable vertical stack, centered on a transparent background, with a 32 dp square icon above
 * a 10 sp label.
 */
package com.meltalix.sdk.plugin.yeekoo.drag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvivan.sdk.lib.utils.DensityUtils;

/**
 * Icon button with a small label below it.
 */
public class ExtButton extends LinearLayout {
    private ImageView iconView;
    private TextView labelView;
    private Drawable icon;
    private String label;

    public ExtButton(Context context, Drawable icon, String label) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
        // Makes the whole stack, not just the icon, take the click.
        setClickable(true);

        this.icon = icon;
        this.label = label;
        LayoutParams params = new LayoutParams(DensityUtils.dip2px(context, 32.0f),
                DensityUtils.dip2px(context, 32.0f));
        params.gravity = Gravity.CENTER_HORIZONTAL;
        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Set as the background, so the drawable stretches to the 32 dp box and FIT_XY, which
        // governs only the image drawable, has no effect on it.
        iconView.setBackgroundDrawable(icon);
        addView(iconView, params);

        // The label gets a fixed 20 by 13 dp box, with its text centered inside.
        params = new LayoutParams(DensityUtils.dip2px(context, 20.0f),
                DensityUtils.dip2px(context, 13.0f));
        params.gravity = Gravity.CENTER_HORIZONTAL;

        labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextSize(10);
        labelView.setGravity(Gravity.CENTER);
        addView(labelView, params);
    }
}
