/*
 * An empty vertical page with a blue background that fills its parent; it keeps the context and
 * resource manager passed in but adds no children.
 */
package com.meltalix.sdk.plugin.yeekoo.drag;

import android.content.Context;
import android.graphics.Color;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseLview;

public class GiftView extends BaseLview {
    private Context context;
    private ResourceManager helper;

    public GiftView(Context context, ResourceManager helper) {
        super(context, helper);
        this.context = context;
        this.helper = helper;
        setupView();
    }

    private void setupView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.BLUE);
    }
}
