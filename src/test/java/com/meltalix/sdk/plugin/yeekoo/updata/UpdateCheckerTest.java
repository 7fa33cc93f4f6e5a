/*
 * Tests the version check. Start-up asks the server's /app/version, and when the server reports a
 * newer version, an alert offers it and its positive button opens the app's store page.
 */
package com.meltalix.sdk.plugin.yeekoo.updata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import org.cocos2dx.lua.AppHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Test
    public void aNewerVersionIsOfferedAndAnEqualOneIsNot() throws Exception {
        AppHarness app = new AppHarness();
        // The server's latest version equals the installed one (1 / "1.0") at start-up's check.
        app.startLoggedIn();
        // The HttpUtils log of the /app/version request shows the check was sent; idle then lets
        // its answer be handled before the test asserts that no alert appeared.
        AppHarness.settle(() -> ShadowLog.getLogsForTag("HttpUtils").stream()
                .anyMatch(log -> log.msg.startsWith("/app/version")));
        AppHarness.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The check that runs once on resume after init finds 2.0.
        app.server.setLatestVersion(2, "2.0");
        // Pausing and resuming runs the check again, now against version 2.0.
        app.controller.pause().resume();
        AppHarness.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        // The market: URI names the activity's own package.
        assertEquals("market://details?id=" + app.activity.getPackageName(),
                shadowOf(app.activity).getNextStartedActivity().getDataString());
    }
}
