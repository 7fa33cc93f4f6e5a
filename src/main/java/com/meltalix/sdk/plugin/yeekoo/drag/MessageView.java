/*
 * An empty vertical page that fills its parent; it keeps the context and resource manager passed
 * in but adds no children and sets no background.
 */
package com.meltalix.sdk.plugin.yeekoo.drag;

import android.content.Context;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseLview;

public class MessageView extends BaseLview {
    private Context context;
    private ResourceManager helper;

    public MessageView(Context context, ResourceManager helper) {
        super(context, helper);
        this.context = context;
        this.helper = helper;
        setupView();
    }

    private void setupView() {
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
