package com.evvivan.sdk.lib.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.LinkedList;

/**
 * Keeps the {@link ViewFrame} back stack of a {@link FrameDialog} in a
 * {@link LinkedList} and swaps the frames' views in the dialog's root layout.<br>
 * ViewFrameStack helps {@link FrameDialog} handle the enter animation and
 * {@link FrameDialog#onBackPressed()}, and runs the enter and exit animations
 * when a {@link ViewFrame} is started or closed.
 */
public class ViewFrameStack {

    /**
     * The last element is the top frame. The container is expected to hold only the top frame's
     * view, at index 0.
     */
    private LinkedList<ViewFrame> frames;
    private FrameDialog dialog;
    private RelativeLayout container;
    private Animation inAnimation, outAnimation, pendingInAnimation, pendingOutAnimation;
    private TranslateAnimation enterFromRight, exitToLeft, enterFromLeft, exitToRight;
    /**
     * Duration in milliseconds for all four default slides.
     */
    private final int animationDuration = 100;
    private boolean pendingTransition = false;

    private void initAnimations() {
        // Offsets are fractions of the view's own width: 1f starts one full width to the right,
        // -1f one width to the left.
        enterFromRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        exitToLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        enterFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        exitToRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        enterFromRight.setDuration(animationDuration);
        exitToLeft.setDuration(animationDuration);
        enterFromLeft.setDuration(animationDuration);
        exitToRight.setDuration(animationDuration);
        enterFromRight.setInterpolator(new LinearInterpolator());
        exitToLeft.setInterpolator(new LinearInterpolator());
        enterFromLeft.setInterpolator(new LinearInterpolator());
        exitToRight.setInterpolator(new LinearInterpolator());
    }

    public ViewFrameStack() {
        frames = new LinkedList<ViewFrame>();
        initAnimations();
    }

    private void popFrame(ViewFrame topFrame) {
        frames.removeLast();
        topFrame.onSuspend();
        if (outAnimation != null) {
            topFrame.getContentView().startAnimation(outAnimation);
        }
        container.removeView(topFrame.getContentView());
        topFrame.onHidden();
    }

    private void commitPendingAnimations() {
        inAnimation = pendingInAnimation;
        outAnimation = pendingOutAnimation;
        pendingInAnimation = null;
        pendingOutAnimation = null;
    }

    /**
     * A pair set through setAnimations is used once and then cleared. Otherwise back moves slide
     * in from the left and out to the right.
     */
    private void prepareBackAnimations() {
        if (pendingTransition) {
            pendingTransition = false;
            commitPendingAnimations();
        } else {
            inAnimation = enterFromLeft;
            outAnimation = exitToRight;
        }
    }

    private void prepareForwardAnimations() {
        if (pendingTransition) {
            pendingTransition = false;
            commitPendingAnimations();
        } else {
            inAnimation = enterFromRight;
            outAnimation = exitToLeft;
        }
    }

    /**
     * Must be called after the dialog's root layout exists, because every view swap goes through
     * this container.
     */
    public void attach(FrameDialog dialog) {
        this.dialog = dialog;
        container = dialog.getRootLayout();
    }

    public Animation getEnterAnimation() {
        return enterFromRight;
    }

    public int getFrameCount() {
        return frames.size();
    }

    private void showFrame(ViewFrame frame) {
        frame.onPrepare();
        if (inAnimation != null) {
            frame.getContentView().startAnimation(inAnimation);
        }
        container.addView(frame.getContentView());
        frame.onShown();
    }


    /**
     * Note: This method controls back operations, so it calls onPrepare() and onShown() directly on the {@link ViewFrame} that is shown again.
     * @param dataBackTarget The {@link ViewFrame} to pop; it must be the top frame and currently displayed.
     * @return the {@link ViewFrame} shown after popping, or null if none is left or nothing was popped
     */
    public ViewFrame pop(ViewFrame dataBackTarget) {
        // Animations are chosen here, using up any pending pair, even when the pop is then
        // refused.
        prepareBackAnimations();

        // Only the displayed top frame can be popped. Any other frame gets null and the stack is
        // left unchanged.
        if (dataBackTarget != frames.getLast()
                || dataBackTarget.getContentView() != container.getChildAt(0)) {

            return null;
        }
        // Popping the last frame empties both the list and the container. Null tells the caller
        // that nothing is left to show.
        if (frames.size() == 1) {
            popFrame(dataBackTarget);
            return null;
        }
        else if (frames.size() > 1) {
            popFrame(dataBackTarget);
            ViewFrame frame = frames.getLast();
            showFrame(frame);
            return frame;
        } else {
            return null;
        }
    }

    /**
     * Note: This method only adds the frame to the stack; it does not call onPrepare() or onShown().
     * @param frame the frame to add on top
     */
    public void push(ViewFrame frame) {
        frames.addLast(frame);
    }

    public ViewFrame peek() {
        if (frames.size() > 0) {
            return frames.getLast();
        } else {
            return null;
        }
    }

    /**
     * LinkedList.get throws IndexOutOfBoundsException outside 0..size-1; index 0 is the bottom
     * frame.
     */
    public ViewFrame getFrame(int index) {
        return frames.get(index);
    }

    public void setPendingAnimations(Animation in, Animation out) {
        pendingTransition = true;
        pendingInAnimation = in;
        pendingOutAnimation = out;
    }

    /**
     * Returning true means the back press was consumed; false lets the dialog handle it.
     */
    public boolean handleBackPress() {
        if (frames.size() == 0) {
            return false;
        }
        ViewFrame curFrame = frames.getLast();
        if (curFrame.interceptsBack()) {
            return true;
        } else {
            return pop(curFrame) != null;
        }
    }

    /**
     * Forward move: the previous top stays in the list below the new frame. LinkedList.getLast
     * throws on an empty list, so at least one frame must already be pushed.
     */
    public void replaceFrame(ViewFrame toFrame) {
        prepareForwardAnimations();
        ViewFrame fromFrame = frames.getLast();
        frames.addLast(toFrame);
        View topView = container.getChildAt(0);
        if (fromFrame != null) {
            fromFrame.onSuspend();
        }
        if (outAnimation != null) {
            topView.startAnimation(outAnimation);
        }
        container.removeView(topView);
        if (fromFrame != null) {
            fromFrame.onHidden();
        }
        // Same order as showFrame: onPrepare, start the animation, add the view, then onShown.
        toFrame.onPrepare();
        if (inAnimation != null) {
            toFrame.getContentView().startAnimation(inAnimation);
        }
        container.addView(toFrame.getContentView());
        toFrame.onShown();
    }


}
