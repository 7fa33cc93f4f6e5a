/*
 * Hosts a stack of ViewFrame screens in a full-screen translucent dialog whose only content is one
 * RelativeLayout. The constructor loads drawables and language-specific strings into a
 * ResourceManager, builds the root layout, attaches a ViewFrameStack to it and shows the first
 * frame. After that, the frames push and pop themselves through the stack. Each frame copies the
 * host context, resource manager, root layout and stack from this dialog when attached, and the
 * back key is offered to the stack before the default dialog handling runs.
 */
package com.evvivan.sdk.lib.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.utils.LogUtils;

public abstract class FrameDialog extends Dialog {
    private Context context;

    private ViewFrame currentFrame;

    private ViewFrameStack frameStack;

    private RelativeLayout rootLayout;
    private ResourceManager resourceManager;

    private String TAG = "SdkDialog";

    /**
     * isCommon picks the igame/common or igame/user asset folder, and with language "en" the
     * strings come from values_en.xml. clazz must be a ViewFrame subclass with a public
     * no-argument constructor.
     */
    public FrameDialog(boolean isCommon, final Context context, Class<?> clazz) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        this.resourceManager = new ResourceManager(context);
        if (isCommon) {
            resourceManager.loadResources("igame/common", new String[]{"drawable"});
            resourceManager.loadValues("igame/common", "string", "values_" + ConfigCache.getInstance().getLanguage() + ".xml");
        } else {
            resourceManager.loadResources("igame/user", new String[]{"drawable"});
            resourceManager.loadValues("igame/user", "string", "values_" + ConfigCache.getInstance().getLanguage() + ".xml");
        }
        resourceManager.commit();
        rootLayout = new RelativeLayout(context);
        // These overridable calls run before a subclass's field initializers and constructor body,
        // so overrides must return fixed values rather than read subclass fields.
        rootLayout.setGravity(getGravity());
        rootLayout.setBackgroundColor(getBackgroundColor());
        setContentView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The root layout must exist before attach, which reads it through getRootLayout, and the
        // stack must exist before showFrame pushes onto it.
        frameStack = new ViewFrameStack();
        frameStack.attach(FrameDialog.this);
        showFrame(clazz);
    }

    /**
     * When withResources is false no ResourceManager is created, so getResourceManager() returns
     * null to every frame.
     */
    public FrameDialog(boolean isCommon, final Context context, Class<?> clazz, boolean withResources) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.context = context;
        if (withResources) {
            this.resourceManager = new ResourceManager(context);
            if (isCommon) {
                resourceManager.loadResources("igame/common", new String[]{"drawable"});
                resourceManager.loadValues("igame/common", "string", "values_" + ConfigCache.getInstance().getLanguage() + ".xml");
            } else {
                resourceManager.loadResources("igame/user", new String[]{"drawable"});
                resourceManager.loadValues("igame/user", "string", "values_" + ConfigCache.getInstance().getLanguage() + ".xml");
            }
            resourceManager.commit();
        }
        rootLayout = new RelativeLayout(context);
        rootLayout.setGravity(getGravity());
        rootLayout.setBackgroundColor(getBackgroundColor());
        setContentView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        frameStack = new ViewFrameStack();
        frameStack.attach(FrameDialog.this);
        showFrame(clazz);
    }


    /**
     * Attach comes before getContentView because createView needs the context and resource manager
     * the frame copies from this dialog. push only adds to the stack, so onPrepare, the
     * slide-in-from-right animation and onShown are driven here. A failure, such as a class with
     * no public no-argument constructor, is logged rather than thrown.
     */
    private void showFrame(Class<?> frameClass) {
        try {
            currentFrame = (ViewFrame) frameClass.getConstructor().newInstance();
            currentFrame.attach(FrameDialog.this);
            rootLayout.removeAllViews();
            View curView = currentFrame.getContentView();
            frameStack.push(currentFrame);
            currentFrame.onPrepare();
            if (shouldAnimateFrame()) {
                curView.startAnimation(frameStack.getEnterAnimation());
            }
            rootLayout.addView(curView);
            currentFrame.onShown();

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG, "get first viewframe's constructor failed");
        }

    }

    /**
     * A non-empty value from ConfigCache overrides the string loaded from the asset values file,
     * and a null or empty value falls back to the resource manager.
     */
    protected String getString(String key) {
        String value = ConfigCache.getInstance().getValue(key);
        if (TextUtils.isEmpty(value)) {
            return resourceManager.getString(key);
        } else {
            return value;
        }
    }

    protected boolean shouldAnimateFrame() {
        return true;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected ViewFrame getCurrentFrame() {
        return currentFrame;
    }

    public Context getHostContext() {
        return context;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public ViewFrameStack getFrameStack() {
        return frameStack;
    }

    protected int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    /**
     * With two or more frames, the top one is popped, the one below is shown, and the key is
     * consumed. A top frame whose interceptsBack returns true also consumes it. With a single
     * frame, the stack pops it and returns null, so the default Dialog handling runs.
     */
    @Override
    public void onBackPressed() {
        if (frameStack.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void show() {
        super.show();
    }

    private Drawable getDrawable(String key) {
        String value = ConfigCache.getInstance().getValue(key);
        if (TextUtils.isEmpty(value)) {
            return resourceManager.getDrawable(key);
        } else {
            return resourceManager.getDrawable(value);
        }
    }
}
