/*
 * Keeps one draggable floating button per activity and attaches it to that activity's window. The
 * constructor creates the DragView and forwards taps on its image button to whichever listener was
 * set last. showDragView moves the view onto the given activity's decor view and brings it to the
 * front.
 */
package com.meltalix.sdk.plugin.yeekoo.drag;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

public class DragViewManager {
    private String TAG = "DragViewManagerV2";
    private static DragViewManager instance;
    private DragView dragView;
    private View.OnClickListener clickListener;

    public DragViewManager(Activity activity) {
        this.dragView = new DragView(activity);
        this.dragView.setLayoutParams(
                new SlidingPaneLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        // The listener is read when the tap happens, so setClickListener can be called after
        // construction, and the listener can be replaced or cleared with null at any time.
        this.dragView.getImageBtn().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DragViewManager.this.clickListener != null) {
                    DragViewManager.this.clickListener.onClick(v);
                }
            }
        });
    }

    public void removeDragView(Activity activity) {
        if (this.dragView.getParent() != null) {
            ((ViewGroup) this.dragView.getParent()).removeView(this.dragView);
        }
    }

    public void showDragView(Activity activity) {
        // A view can have only one parent, and addView throws if it already has one. Any earlier
        // parent is therefore detached first, which also lets repeated calls work.
        if (this.dragView.getParent() != null) {
            ((ViewGroup) this.dragView.getParent()).removeView(this.dragView);
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this.dragView);
        this.dragView.bringToFront();
        this.dragView.invalidate();
        this.dragView.show();
    }

    /**
     * Lazy double-checked creation. Later calls return the same instance while they pass the same
     * activity; another activity gets a new one, so no view outlives its activity here.
     */
    public static DragViewManager getInstance(Activity activity) {
        if (instance == null || instance.dragView.getContext() != activity) {
            synchronized (DragViewManager.class) {
                if (instance == null || instance.dragView.getContext() != activity) {
                    instance = new DragViewManager(activity);
                }
            }
        }
        return instance;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }
}
