/*
 * Base class for one screen shown inside a FrameDialog. A frame is built through its public
 * no-argument constructor. attach then copies the dialog's context, resource manager, stack and
 * root layout, and createView builds the view once on first request. Frames open others with
 * startFrame or startFrameForResult, close themselves with goBack, and pass a result back by
 * calling setResult before goBack. The stack calls onPrepare, onShown, onSuspend and onHidden
 * around each view change.
 */
package com.evvivan.sdk.lib.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.utils.DensityUtils;

public abstract class ViewFrame {
    /**
     * A value of -1 in resultCode or requestCode means none is set, and deliverResult needs both
     * to be above -1.
     */
    private int resultCode = -1;
    public int requestCode = -1;
    private int getRequestCode() {
        return requestCode;
    }
    private Bundle resultData = null;

    private Context context;
    private ViewFrameStack frameStack;
    private Bundle arguments;
    private FrameDialog dialog;
    private ResourceManager resourceManager;
    private LoadingDialog loadingDialog;
    private RelativeLayout rootLayout;
    private View contentView;
    private final String TAG = "ViewFrame";

    public ViewFrame() {
        super();
    }

    public void attach(FrameDialog dialog) {
        this.dialog = dialog;
        context = dialog.getHostContext();
        resourceManager = this.dialog.getResourceManager();
        frameStack = this.dialog.getFrameStack();
        rootLayout = this.dialog.getRootLayout();
    }

    public String getString(String key) {
        String value = ConfigCache.getInstance().getValue(key);
        if (TextUtils.isEmpty(value)) {
            return resourceManager.getString(key);
        } else {
            return value;
        }
    }

    /**
     * An existing loading dialog is reused, so cancelable only takes effect when a new one is
     * created after dismissLoading. An empty message keeps the current text.
     */
    public void showLoading(Context context, boolean cancelable, String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context, cancelable);
        }
        if (!TextUtils.isEmpty(message)) {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public int dpToPx(float dp) {
        return DensityUtils.dip2px(this.context, dp);
    }

    /**
     * pop returns null both when this frame is not the displayed top frame and when it was the
     * last frame, and in either case the whole dialog is dismissed. Otherwise the frame now shown
     * receives this frame's result. For example, if A calls startFrameForResult(B, 7) and B calls
     * setResult(1, data) then goBack, A.onResult(7, 1, data) runs.
     */
    public void goBack() {
        ViewFrame poppedFrame = frameStack.pop(this);

        if (poppedFrame == null) {
            dialog.dismiss();
        } else {
            deliverResult(poppedFrame);
        }

    }

    public FrameDialog getDialog() {
        return dialog;
    }

    /**
     * A non-empty config value is used as another drawable key, not as the drawable itself.
     */
    public Drawable getDrawable(String key) {
        String value = ConfigCache.getInstance().getValue(key);
        if (TextUtils.isEmpty(value)) {
            return resourceManager.getDrawable(key);
        } else {
            return resourceManager.getDrawable(value);
        }
    }

    public Context getContext() {
        return context;
    }

    protected Bundle getArguments() {
        return arguments;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * The view is built once and cached. The stack relies on getting the same instance to remove
     * it and to check that it is the displayed child.
     */
    public View getContentView() {
        if (contentView != null) {
            return contentView;

        } else {
            contentView = createView(context, resourceManager);
            if (contentView == null) {
                throw new RuntimeException("content view mustn't be null");
            }
            return contentView;

        }
    }

    protected boolean interceptsBack() {
        return false;
    }

    /**
     * The animations apply only to the next forward or back transition and are then cleared. A
     * null animation skips that side.
     */
    protected void setAnimations(Animation in, Animation out) {
        frameStack.setPendingAnimations(in, out);
    }

    private void deliverResult(ViewFrame poppedFrame) {
        // A frame opened with startFrame has requestCode -1, so its result is never delivered,
        // even after setResult.
        if (resultCode > -1 && requestCode > -1) {
            poppedFrame.onResult(requestCode, resultCode, resultData);
            requestCode = -1;
            resultCode = -1;
            resultData = null;
        }
    }

    public void setResult(int resultCode, Bundle data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    private void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public abstract View createView(Context context, ResourceManager resources);

    public void startFrame(Class<?> cls) {
        this.startFrame(cls, null);
    }

    public void startFrame(Class<?> clazz, Bundle arguments) {
        startFrameForResult(clazz, -1, arguments);
    }

    public void startFrameForResult(Class<?> cls, int requestCode) {
        this.startFrameForResult(cls, requestCode, null);
    }

    /**
     * Arguments and requestCode are set before replaceFrame, so they are available in onPrepare
     * and createView. The new frame goes on top while the current frame stays on the stack with
     * its view removed. An error during instantiation is printed, not thrown.
     */
    public void startFrameForResult(Class<?> clazz, int requestCode, Bundle arguments) {

        try {
            ViewFrame frame = (ViewFrame) clazz.getConstructor().newInstance();
            frame.attach(dialog);
            frame.setArguments(arguments);
            frame.setRequestCode(requestCode);
            frameStack.replaceFrame(frame);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    private void setRequestCode(int requestCode) {
        this.requestCode = requestCode;

    }

    protected void onPrepare() {
    }

    protected void onShown() {
    }

    protected void onSuspend() {
    }

    protected void onHidden() {
    }

    protected void onResult(int requestCode, int resultCode, Bundle resultData) {

    }

}
