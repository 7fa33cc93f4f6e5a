/*
 * Static factories for plain, rounded, stroked, per-corner and pressed-state backgrounds. Radii
 * and stroke widths are in pixels, so callers convert from dp first.
 */
package com.evvivan.sdk.lib.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds for the code-built views.
 */
public class ShapeUtils {
    public static Drawable createDrawable(int color) {
        return new ColorDrawable(color);
    }

    public static Drawable createRoundDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Drawable createRoundDrawable(int color, int strokeColor, int strokeWidth, float radius) {
        // The cast holds because the two-argument overload always builds a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) createRoundDrawable(color, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * radii holds four x/y pairs: top-left, top-right, bottom-right, bottom-left.
     */
    public static Drawable createCornerDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static Drawable createSelector(Drawable pressed, Drawable normal) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, and StateListDrawable uses the first match, so
        // the pressed state must be added before it.
        selector.addState(new int[]{}, normal);
        return selector;
    }
}
