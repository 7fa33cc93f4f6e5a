/*
 * A FrameDialog for the floating window's second-level button. Unlike DragController, each
 * instance has its own loading dialog and main-thread handler instead of shared statics.
 * showLoading and hideLoading post to the main looper, so they can be called from any thread and
 * run in the order they were posted.
 */
package com.meltalix.sdk.plugin.yeekoo.drag.view;

import android.content.Context;
import android.os.Handler;

import com.evvivan.sdk.lib.ui.FrameDialog;
import com.evvivan.sdk.lib.ui.LoadingDialog;

/**
 * @desription 悬浮窗——二级按钮
 */
public class SecondaryDragController extends FrameDialog {
    private LoadingDialog loadingDialog;
    private Handler mainHandler;// 主线程Handler

    public SecondaryDragController(Context context, Class<?> controller) {
        super(false, context, controller);
        this.loadingDialog = new LoadingDialog(context, true);
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * 隐藏Loading
     */
    public void hideLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.show();
            }
        });
    }

    @Override
    protected int getBackgroundColor() {
        // A fixed value handed to the base dialog as its background colour.
        return 686253;
    }
}
