package com.meltalix.sdk.plugin.yeekoo.drag;

import android.content.Context;
import android.os.Handler;

import com.evvivan.sdk.lib.ui.FrameDialog;
import com.evvivan.sdk.lib.ui.LoadingDialog;

/**
 * @desription 游戏中浮动按钮控制器
 */
public class DragController extends FrameDialog {
    /**
     * Static and shared. DragMenuController.createView creates it if it is null, and each
     * DragController makes a new one for its own context, so no menu shows an earlier activity's.
     */
    public static LoadingDialog loadingDialog;


    public static Handler mainHandler;// 主线程Handler

    public void setCallback(DragCallback callback) {
        // Assumes the current frame is a DragMenuController. Any other frame throws
        // ClassCastException.
        DragMenuController controller = (DragMenuController) getCurrentFrame();
        controller.setCallback(callback);
    }

    public DragController(Context context, Class<?> controller) {
        super(false, context, controller);
        loadingDialog = new LoadingDialog(context, true);
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }

    }

    /**
     * 隐藏Loading
     */
    public void hideLoading() {
        // Posted to the main looper so this can be called from any thread.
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

    public static interface DragCallback {
        void onFinished();
    }

}
