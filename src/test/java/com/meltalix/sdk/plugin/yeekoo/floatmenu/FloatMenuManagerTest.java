package com.meltalix.sdk.plugin.yeekoo.floatmenu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.meltalix.sdk.plugin.yeekoo.drag.DragController;
import com.meltalix.sdk.plugin.yeekoo.drag.DragView;

import org.cocos2dx.lua.AppHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuManagerTest {

    private static DragView icon(AppHarness app) {
        ViewGroup decor = (ViewGroup) app.activity.getWindow().getDecorView();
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
        assertNull(icon(app));
        app.controller.resume();
        AppHarness.idle();
        DragView icon = icon(app);
        assertNotNull(icon);

        icon.getImageBtn().performClick();
        AppHarness.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof DragController);
        assertTrue(menu.isShowing());
        assertNotNull(menu.findViewById(4082));
        assertNotNull(menu.findViewById(4083));
        // Its close button takes the menu away.
        menu.findViewById(4081).performClick();
        AppHarness.idle();
        assertFalse(menu.isShowing());

        app.controller.pause().stop().destroy();
        AppHarness.idle();
        assertNull(icon(app));
    }

    @Test
    public void resumeShowsNoIconWhileLoggedOut() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        app.controller.pause();
        app.controller.resume();
        AppHarness.idle();
        assertNull(icon(app));
    }
}
