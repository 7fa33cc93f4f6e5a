/*
 * Wraps one view in a RelativeLayout of a fixed outer size, with the view keeping its own wrapped
 * size and sitting in the middle.
 */
package com.meltalix.sdk.plugin.yeekoo.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class LayoutUtil {
    /**
     * A width x height RelativeLayout holding view, centred, with RelativeLayout params that
     * callers may read back and change.
     */
    public static RelativeLayout createCenteredLayout(Context context, View view, int width, int height) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT set to TRUE centres the view on both axes. Without it, the view would
        // sit in the layout's top-left corner.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(view, params);
        return layout;
    }
}
