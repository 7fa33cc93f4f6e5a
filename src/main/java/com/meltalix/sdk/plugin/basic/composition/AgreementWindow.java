/*
 * Wraps an agreement frame in a FrameDialog, hands it the AgreementCallback, and offers a loading
 * indicator that can be shown or hidden from any thread.
 */
package com.meltalix.sdk.plugin.basic.composition;

import android.content.Context;
import android.os.Handler;

import com.evvivan.sdk.lib.ui.FrameDialog;
import com.evvivan.sdk.lib.ui.LoadingDialog;
import com.evvivan.sdk.lib.ui.ViewFrame;

public class AgreementWindow extends FrameDialog {
	private LoadingDialog loadingDialog;
	private Handler handler;
	private Context context;
	
	public AgreementWindow(Context ctx, Class<?> frame, AgreementCallback callback) {
		super(true, ctx, frame);
		context = ctx;
		loadingDialog = new LoadingDialog(ctx, true);
		handler = new Handler(ctx.getMainLooper());
		ViewFrame viewFrame = getCurrentFrame();
		// The callback reaches the frame only when it is an AgreementDialog; any other frame type
		// ignores it.
		if(getCurrentFrame() instanceof AgreementDialog)
			((AgreementDialog)viewFrame).setCallback(callback);
	}

	public void showWindow() {
		// Posting to the main looper lets showWindow and hideWindow be called off the UI thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadingDialog.show();
			}
		});
	}

	public void hideWindow() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadingDialog.dismiss();
			}
		});
	}

	@Override
	protected int getBackgroundColor() {
		return 686253;
	}
}
