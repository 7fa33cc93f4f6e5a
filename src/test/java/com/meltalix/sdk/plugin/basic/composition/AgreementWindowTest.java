/*
 * Checks AgreementWindow under Robolectric. showWindow and hideWindow must show and hide a
 * separate loading dialog. A TitleView3 header built from the window's resource manager and
 * measured at exactly 900 by 150 must still give its title a positive width.
 */
package com.meltalix.sdk.plugin.basic.composition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.lua.AppHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementWindowTest {

    @Test
    public void windowShowsItsLoadingDialogAndHidesItAgain() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        AgreementWindow window = new AgreementWindow(app.activity, AgreementDialog.class, null);
        window.showWindow();
        AppHarness.idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // assertNotSame proves the loading dialog is its own Dialog and not the window.
        assertNotSame(window, loading);
        assertTrue(loading.isShowing());
        window.hideWindow();
        AppHarness.idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void headerTitleGetsRoomBesideItsIcon() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        AgreementWindow window = new AgreementWindow(app.activity, AgreementDialog.class, null);
        TitleView3 header = new TitleView3(app.activity, window.getResourceManager());
        header.setTitle("用戶協議");
        header.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        // The title is the second child of the header's second child, so a change to the header's
        // view order breaks this lookup.
        TextView title = (TextView) ((ViewGroup) header.getChildAt(1)).getChildAt(1);
        assertTrue(title.getMeasuredWidth() > 0);
    }
}
