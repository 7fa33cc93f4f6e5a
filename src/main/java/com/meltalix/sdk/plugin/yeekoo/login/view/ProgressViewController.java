/*
 * Dialog frame that owns a LoadingDialog and shows or hides it through a Handler bound to the main
 * looper. Both methods only post work, so they can be called from any thread, and the dialog
 * itself is touched on the main thread. Posts from one thread run in order, so calling show and
 * then hide leaves the dialog dismissed.
 */
package com.meltalix.sdk.plugin.yeekoo.login.view;

import android.content.Context;
import android.os.Handler;

import com.evvivan.sdk.lib.ui.FrameDialog;
import com.evvivan.sdk.lib.ui.LoadingDialog;

import java.util.Map;

public class ProgressViewController extends FrameDialog {
    private LoadingDialog progressDialog;
    private Handler handler;
    private Map<String, Boolean> loadingViewMap;

    public ProgressViewController(Context context, Class<?> cls) {
        super(false, context, cls);
        progressDialog = new LoadingDialog(context, true);
        handler = new Handler(context.getMainLooper());
    }

    public void showProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });
    }

    public void hideProgress() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }


    @Override
    protected int getBackgroundColor() {
        return 686253;
    }
}
