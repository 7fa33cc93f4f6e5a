/*
 * RelativeLayout base for views built in code, sharing the dialog's ResourceManager, so subclasses
 * read assets from the same bitmap cache and string map that the dialog loaded.
 */
package com.evvivan.sdk.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.utils.DensityUtils;

/**
 * RelativeLayout base of the SDK's code-built views, with dp conversion and asset lookups through
 * the dialog's ResourceManager.
 */
public class BaseView extends RelativeLayout {
    private final ResourceManager resourceManager;

    public BaseView(Context context, ResourceManager resourceManager) {
        super(context);
        this.resourceManager = resourceManager;
    }

    public int dip2px(float dp) {
        // Pixels for the view's own context, rounded to the nearest pixel by DensityUtils.
        return DensityUtils.dip2px(getContext(), dp);
    }

    public Drawable loadDrawable(String fileName) {
        // May return null when no registered directory holds the file.
        return resourceManager.getDrawable(fileName);
    }

    public String loadString(String name) {
        // Null for a name that no committed value file defined.
        return resourceManager.getString(name);
    }
}
