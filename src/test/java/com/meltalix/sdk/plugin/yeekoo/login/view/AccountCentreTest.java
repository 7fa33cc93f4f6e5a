/*
 * Checks the account centre that YeekooPlugin.logout opens for a logged-in player. The centre is a
 * ProgressViewController dialog whose root layout shows one view at a time, backed by a stack of
 * frames. The entry view's link and switch buttons push a binding frame, back pops it, and close
 * dismisses the dialog. The centre also has a loading dialog of its own, and for a player who is
 * not logged in, logout only shows a toast.
 */
package com.meltalix.sdk.plugin.yeekoo.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.ui.ViewFrame;
import com.meltalix.sdk.plugin.yeekoo.YeekooPlugin;
import com.yeekoo.library.R;

import org.cocos2dx.lua.AppHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    /**
     * logout is the call that opens the centre, so this helper needs a logged-in app; it waits for
     * the dialog and checks that it is showing.
     */
    private static ProgressViewController openCentre(AppHarness app) {
        YeekooPlugin.getInstance().logout(app.activity);
        AppHarness.settle(() -> ShadowDialog.getLatestDialog() instanceof ProgressViewController);
        ProgressViewController centre = (ProgressViewController) ShadowDialog.getLatestDialog();
        assertTrue(centre.isShowing());
        return centre;
    }

    @Test
    public void logoutOpensTheAccountCentreWhenLoggedInAndCloseDismissesIt() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        // Logout is called before the permissions are answered, so no one is logged in yet.
        YeekooPlugin.getInstance().logout(app.activity);
        AppHarness.idle();
        assertEquals("您還未登錄", ShadowToast.getTextOfLatestToast());
        // The latest dialog may be null or some other dialog here; the only requirement is that it
        // is not the centre.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressViewController);

        app.answerPermissions(true);
        AppHarness.settle(() -> app.hasUserCode(1));
        ProgressViewController centre = openCentre(app);
        // The root layout holds the current frame's view as its only child, so child 0 is what the
        // player sees.
        View entry = centre.getRootLayout().getChildAt(0);
        assertTrue(entry instanceof EntryView);
        assertTrue(centre.getFrameStack().peek() instanceof MainViewController);
        entry.findViewById(EntryView.ID_CLOSE).performClick();
        assertFalse(centre.isShowing());
    }

    @Test
    public void linkAndSwitchOpenTheBindingFrameAndBackReturnsToTheCentre() throws Exception {
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        ProgressViewController centre = openCentre(app);
        RelativeLayout root = centre.getRootLayout();
        // The frames' drawables come from the assets under igame/user.
        ViewFrame main = centre.getFrameStack().peek();
        BitmapDrawable logo = (BitmapDrawable) main.getDrawable("title_logo.png");
        assertTrue(logo.getBitmap().getWidth() > 0);
        assertNull(main.getDrawable("no_such_image.png"));

        // Each row pairs a button id with the title drawable the binding view must show for it:
        // link_middle for linking and switch_middle for switching.
        int[][] buttons = {{EntryView.ID_LINK_ACCOUNT, R.drawable.link_middle},
                {EntryView.ID_SWITCH_ACCOUNT, R.drawable.switch_middle}};
        for (int[] button : buttons) {
            root.getChildAt(0).findViewById(button[0]).performClick();
            View binding = root.getChildAt(0);
            assertTrue(binding instanceof BindingAccountView);
            // The binding view replaces the entry view instead of being added next to it.
            assertEquals(1, root.getChildCount());
            assertTrue(centre.getFrameStack().peek() instanceof BindingAccountViewController);
            ImageView title = binding.findViewById(BindingAccountView.TITLE_IMAGE_ID);
            assertEquals(button[1], shadowOf(title.getDrawable()).getCreatedFromResId());
            assertNotNull(binding.findViewById(BindingAccountView.GOOGLE_BUTTON_ID));
            assertNotNull(binding.findViewById(BindingAccountView.FACEBOOK_BUTTON_ID));

            binding.findViewById(BindingAccountView.BACK_BUTTON_ID).performClick();
            assertTrue(root.getChildAt(0) instanceof EntryView);
            // Back pops the binding frame and leaves only the main frame on the stack, so the
            // loop's second pass starts from the same state as the first.
            assertEquals(1, centre.getFrameStack().getFrameCount());
        }
        assertTrue(centre.isShowing());
    }

    @Test
    public void progressShowsItsLoadingDialogAndHidesItAgain() throws Exception {
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        ProgressViewController centre = openCentre(app);
        // showProgress opens a separate dialog, and idle runs the posted work before the newest
        // dialog is read.
        centre.showProgress();
        AppHarness.idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is a new dialog, not the centre itself.
        assertNotSame(centre, loading);
        assertTrue(loading.isShowing());
        centre.hideProgress();
        AppHarness.idle();
        assertFalse(loading.isShowing());
    }

    @Test
    public void facebookLinkWithNoCachedUserDoesNothing() throws Exception {
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        ProgressViewController centre = openCentre(app);
        centre.getRootLayout().getChildAt(0).findViewById(EntryView.ID_LINK_ACCOUNT).performClick();
        // The binding view is open before the cached user is cleared, so the Facebook tap runs
        // with no user. The test only checks that the centre stays open and that nothing throws.
        ConfigCache.getInstance().setUserInfo(null);
        centre.findViewById(BindingAccountView.FACEBOOK_BUTTON_ID).performClick();
        AppHarness.idle();
        assertTrue(centre.isShowing());
    }
}
