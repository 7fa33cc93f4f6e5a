/*
 * Keeps one manager per process that shows a draggable icon over the game activity and removes it
 * again; a click on the icon opens the float menu. show builds the icon controller once, and hide
 * and destroy remove the icon from the activity of the last show.
 */
package com.meltalix.sdk.plugin.yeekoo.floatmenu;

import android.app.Activity;
import android.view.View;

import com.meltalix.sdk.plugin.yeekoo.drag.DragController;
import com.meltalix.sdk.plugin.yeekoo.drag.DragMenuController;
import com.meltalix.sdk.plugin.yeekoo.drag.DragViewManager;

/**
 * Puts the draggable float icon on the game activity; a click on it opens the float menu.
 */
public class FloatMenuManager {
    private static FloatMenuManager instance;
    private DragViewManager dragViewManager;
    private Activity activity;

    /**
     * Returns the shared instance, created on the first call, until destroy clears it.
     */
    public static synchronized FloatMenuManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatMenuManager();
        }
        return instance;
    }

    public void show(final Activity activity) {
        // Created on first show and owned here, so destroy drops the icon with this instance.
        if (dragViewManager == null) {
            dragViewManager = new DragViewManager(activity);
            // The click handler is bound only once, so it opens the menu over the activity given
            // to the first show.
            dragViewManager.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DragController(activity, DragMenuController.class).show();
                }
            });
        }
        // Kept so that hide removes the icon from the activity it was last shown on.
        this.activity = activity;
        dragViewManager.showDragView(activity);
    }

    public void hide() {
        // Before any show there is nothing to remove.
        if (dragViewManager != null) {
            dragViewManager.removeDragView(activity);
        }
    }

    public void destroy() {
        hide();
        instance = null;
    }
}
