/*
 * Checks the startup permission flow through AppHarness. A denied phone state or storage
 * permission brings up a dialog, and the channel starts only once all are granted; "starts" means
 * YeekooPlugin.isInit is true and a user result with code 0 has arrived. One test follows the case
 * where a rationale may be shown, whose agree button asks again. The other follows the case where
 * it may not, whose button opens the app's settings page, and on return the grant is detected
 * without a new request.
 */
package com.meltalix.sdk.plugin.basic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.Settings;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.meltalix.sdk.plugin.yeekoo.YeekooPlugin;

import org.cocos2dx.lua.AppHarness;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class BasicPluginTest {
    /**
     * Both storage permissions are requested together in this order, as the array comparison in
     * the second test requires.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static AlertDialog awaitDialog() {
        // Waits until the latest dialog exists and is showing, then returns it. A dialog that has
        // already been dismissed does not end the wait.
        AppHarness.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * true leads to the explain-and-ask-again dialog; false leads to the dialog that sends the
     * user to settings.
     */
    private static void setRationale(AppHarness app, boolean show) {
        ShadowPackageManager pm = shadowOf(app.activity.getPackageManager());
        pm.setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, show);
        for (String permission : STORAGE) pm.setShouldShowRequestPermissionRationale(permission, show);
    }

    @Test
    public void deniedShowsTheRationaleWhoseAgreeAsksAgainAndGrantInitialisesTheChannel() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        setRationale(app, true);
        app.answerPermissions(false);
        AlertDialog dialog = awaitDialog();
        // The texts come from the assets igame/common/values_zh.xml through BasicPlugin.getString.
        assertEquals("游戏需要以下权限才能正常运行，请允许授权。", shadowOf(dialog).getMessage().toString());
        assertEquals("同意", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("拒绝", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // A denial alone must not start the channel.
        assertFalse(YeekooPlugin.isInit);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        assertFalse(dialog.isShowing());
        // Agree must produce a fresh permission request, not a grant.
        assertTrue(app.hasNewPermissionRequest());
        // Only the user's second answer starts the channel.
        assertFalse(YeekooPlugin.isInit);
        assertFalse(app.hasUserCode(0));
        app.answerPermissions(true);
        AppHarness.settle(() -> app.hasUserCode(0));
        assertTrue(YeekooPlugin.isInit);
    }

    @Test
    public void forbiddenListsTheMissingOnesAndItsSettingsGrantInitialisesTheChannel() throws Exception {
        AppHarness app = new AppHarness();
        // agree_title is put in ConfigCache before start so that the dialog built later can read
        // it.
        ConfigCache.getInstance().put("agree_title", "去设置");
        // Phone state is granted already: only storage is asked for, and listed once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.start();
        setRationale(app, false);
        AppHarness.settle(app::hasNewPermissionRequest);
        assertArrayEquals(STORAGE, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions);
        app.answerPermissions(false);
        AlertDialog dialog = awaitDialog();
        assertEquals("以下权限已被禁止，请在设置中开启：\n储存空間", shadowOf(dialog).getMessage().toString());
        // A non-empty config value wins over the asset's text.
        assertEquals("去设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.idle();
        ShadowActivity.IntentForResult settings = shadowOf(app.activity).getNextStartedActivityForResult();
        // The settings page must be started for a result with request code 1088 so that its return
        // is matched.
        assertEquals(1088, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(Uri.fromParts("package", app.activity.getPackageName(), null), settings.intent.getData());

        // The user grants storage in the settings page and comes back: no new request, channel starts.
        shadowOf(app.activity.getApplication()).grantPermissions(STORAGE);
        // The result is CANCELED, yet the channel must start. The grant is therefore judged from
        // the permissions themselves, not from the result code.
        shadowOf(app.activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AppHarness.settle(() -> app.hasUserCode(0));
        assertFalse(app.hasNewPermissionRequest());
        assertTrue(YeekooPlugin.isInit);
    }
}
