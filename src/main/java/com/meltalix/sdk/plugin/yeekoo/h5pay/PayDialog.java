/*
 * Wraps a pay frame in a dialog and forwards page loading and lifecycle calls to the current
 * frame, which every forwarding method casts to PayViewController. The frame sets resultCode
 * before it dismisses the dialog, and dismiss reports that code to the ResultHandler. The active
 * flag is true from construction until dismiss, so onResume and onPause never reach the frame
 * after the dialog has closed.
 */
package com.meltalix.sdk.plugin.yeekoo.h5pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evvivan.sdk.lib.ui.FrameDialog;
import com.evvivan.sdk.plugin.ResultHandler;
import com.evvivan.sdk.result.Result;

public class PayDialog extends FrameDialog {
    private final String tag = "PayDialog";
    private ResultHandler resultHandler;
    private boolean active = false;

    /**
     * Code reported on dismiss. It stays 3 unless setResultCode runs first, and 3 is also the
     * value the controller sets on cancel.
     */
    private int resultCode = 3;

    public PayDialog(Context context, Class<?> frameClass, ResultHandler resultHandler) {
        super(false, context, frameClass, false);
        this.resultHandler = resultHandler;
        active = true;
    }

    public void loadPayPage(String paypalPayId, String redirectUrl) {
        PayViewController payViewController = (PayViewController) getCurrentFrame();
        payViewController.loadPayPage(paypalPayId, redirectUrl);
    }

    public void onResume(Activity activity) {
        if (active) {
            PayViewController payViewController = (PayViewController) getCurrentFrame();
            payViewController.onResume(activity);
        }
    }

    public void loadInfoUrl(String infoJson) {
        PayViewController payViewController = (PayViewController) getCurrentFrame();
        payViewController.loadInfoUrl(infoJson);
    }

    @Override
    public void dismiss() {
        // The superclass closes the dialog first, then forwarding stops. Every call to dismiss
        // sends a Result, including a repeated call.
        super.dismiss();
        active = false;
        if (resultHandler != null) {
            resultHandler.onHandleResult(new Result(resultCode));
        }
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void onPause(Activity activity) {
        if (active) {
            PayViewController payViewController = (PayViewController) getCurrentFrame();
            payViewController.onPause(activity);
        }
    }

    public void loadFromIntent(Intent data) {
        PayViewController payViewController = (PayViewController) getCurrentFrame();
        payViewController.loadFromIntent(data);
    }
}
