/*
 * Tests the floating icon and its menu. The icon is a DragView found among the decor view's
 * children. It must appear on resume only while a user is logged in, and it must leave on pause
 * and destroy. Its click must open a DragController menu whose close button dismisses it. A finger
 * drag must move it even inside an offset container. The icon and the menu's loading dialog must
 * belong to the activity they were made for. AppHarness.idle runs posted work after each lifecycle
 * step, before the asserts.
 */
package com.meltalix.sdk.plugin.yeekoo.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltalix.sdk.plugin.yeekoo.drag.DragController;
import com.meltalix.sdk.plugin.yeekoo.drag.DragMenuController;
import com.meltalix.sdk.plugin.yeekoo.drag.DragView;
import com.meltalix.sdk.plugin.yeekoo.drag.DragViewManager;

import org.cocos2dx.lua.AppHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuManagerTest {

    /**
     * Searches only the direct children of the decor view, so an icon nested deeper is not found
     * and the result is null.
     */
    private static DragView icon(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof DragView) return (DragView) decor.getChildAt(i);
        }
        return null;
    }

    @Test
    public void iconFollowsPauseAndResumeAndItsClickOpensTheMenu() throws Exception {
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        app.controller.pause();
        AppHarness.idle();
        // Pausing removes the icon; resuming while logged in adds it back.
        assertNull(icon(app.activity));
        app.controller.resume();
        AppHarness.idle();
        DragView icon = icon(app.activity);
        assertNotNull(icon);

        icon.getImageBtn().performClick();
        AppHarness.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof DragController);
        assertTrue(menu.isShowing());
        // 4082 and 4083 must exist in the menu, and 4081 is the view whose click closes it.
        assertNotNull(menu.findViewById(4082));
        assertNotNull(menu.findViewById(4083));
        // Its close button takes the menu away.
        menu.findViewById(4081).performClick();
        AppHarness.idle();
        assertFalse(menu.isShowing());

        // After pause, stop and destroy, no icon is left in the decor view.
        app.controller.pause().stop().destroy();
        AppHarness.idle();
        assertNull(icon(app.activity));
    }

    @Test
    public void resumeShowsNoIconWhileLoggedOut() throws Exception {
        AppHarness app = new AppHarness();
        // start() does not log in, so resume must not add the icon.
        app.start();
        app.controller.pause();
        app.controller.resume();
        AppHarness.idle();
        assertNull(icon(app.activity));
    }

    @Test
    public void dragInAnOverlayBelowTheScreenTopFollowsTheFinger() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        FrameLayout holder = new FrameLayout(app.activity);
        // The 100 pixels of top padding move the overlay's origin away from the window's, and the
        // drag must still move the icon by exactly the finger's distance.
        holder.setPadding(0, 100, 0, 0);
        DragView overlay = new DragView(app.activity);
        holder.addView(overlay);
        app.activity.setContentView(holder);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = overlay.getImageBtn();
        int top = icon.getTop();
        icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 30, 0));
        // Down at y 10 and a move to y 30 is 20 pixels, so the icon's top must grow by exactly 20.
        assertEquals(top + 20, icon.getTop());
    }

    @Test
    public void aLaterActivityGetsItsOwnIconAndMenuLoadingDialog() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        // The manager and a controller are first made for the first activity, so the later calls
        // for second must not reuse it.
        DragViewManager.getInstance(app.activity);
        new DragController(app.activity, DragMenuController.class);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        DragViewManager.getInstance(second).showDragView(second);
        // The icon shown for second must have second as its context.
        assertSame(second, icon(second).getContext());
        new DragController(second, DragMenuController.class).showLoading();
        AppHarness.idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog's context is a ContextWrapper whose base context must be the second
        // activity, not the first.
        assertSame(second, ((ContextWrapper) loading.getContext()).getBaseContext());
    }
}
