/*
 * Checks start-up and plugin wiring under Robolectric. Each test builds a fresh `AppHarness` and
 * moves it on by explicit steps: `start`, the permission answer, then `AppHarness.idle` or a
 * settle on a condition. The tests read plugin state through statics and singletons
 * (`YeekooPlugin.isInit`, `YeekooPlugin.getInstance()`, `HappyoSDK.getLoginState()`,
 * `ConfigCache.getInstance()`), so they reach the plugin without going through the harness.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.plugin.ResultHandler;
import com.evvivan.sdk.result.Result;
import com.meltalix.sdk.BaseSdk;
import com.meltalix.sdk.plugin.yeekoo.YeekooPlugin;

import org.cocos2dx.sdk.HappyoSDK;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void startUpReportsCodeZeroAndTheGameAsksForLogin() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        // Nothing has reached the game's user listener before the permission answer, so the
        // results checked below all follow that answer.
        assertTrue(app.userResults.isEmpty());
        app.answerPermissions(true);
        // The settle waits for a code 1 to arrive, and the first result must still be code 0, so
        // the 0 from start-up comes before that 1.
        AppHarness.settle(() -> app.hasUserCode(1));
        assertEquals(0, app.userResults.get(0).code);
        assertTrue(YeekooPlugin.isInit);
        assertEquals(1, HappyoSDK.getLoginState());
    }

    @Test
    public void channelTypeAskedBeforeStartUpLeavesStartUpWhole() throws Exception {
        AppHarness app = new AppHarness();
        // The channel type is asked before `start()` on purpose; the rest repeats the first test's
        // start-up and must still give code 0 first.
        assertEquals("yeekoo", BaseSdk.getChannelType(RuntimeEnvironment.getApplication()));
        app.start();
        app.answerPermissions(true);
        AppHarness.settle(() -> app.hasUserCode(1));
        assertEquals(0, app.userResults.get(0).code);
    }

    @Test
    public void activityCallbacksReachThePlugins() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        // Returning from the settings page (code 1088) reaches BasicPlugin, which asks again.
        app.answerPermissions(false);
        AppHarness.idle();
        // Refusing alone must not bring a second request, so the one awaited below can only come
        // from the activity result.
        assertFalse(app.hasNewPermissionRequest());
        app.activity.onActivityResult(1088, Activity.RESULT_CANCELED, new Intent());
        AppHarness.settle(app::hasNewPermissionRequest);
    }

    @Test
    public void exitDialogConfirmGivesFourCancelFiveAndNoneInTestMode() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        final List<Integer> codes = new ArrayList<Integer>();
        ResultHandler handler = new ResultHandler() {
            @Override
            public void onHandleResult(Result result) {
                codes.add(result.code);
            }
        };
        // There are three rounds: positive, negative, then negative again with `test_mode` on. The
        // expected [4, 5] means the third round reports no code at all.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEGATIVE};
        for (int i = 0; i < buttons.length; i++) {
            if (i == 2) ConfigCache.getInstance().put("test_mode", "true");
            YeekooPlugin.getInstance().showExitView(app.activity, null, handler);
            // Reading the latest dialog right after the call relies on `showExitView` showing it
            // before it returns.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.getButton(buttons[i]).performClick();
            AppHarness.idle();
        }
        assertEquals(List.of(4, 5), codes);
    }

    @Test
    public void pluginFunctionsAreCalledByName() throws Exception {
        AppHarness app = new AppHarness();
        app.start();
        YeekooPlugin plugin = YeekooPlugin.getInstance();
        assertTrue(plugin.isFunctionSupported("subs_privacy_policy"));
        assertFalse(plugin.isFunctionSupported("no_such_function"));
        plugin.callFunction("subs_privacy_policy", new HashMap<String, Object>());
        AppHarness.idle();
        Intent opened = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        // If nothing was started, `opened` is null and the test errors instead of failing the
        // assertion.
        assertEquals(ConfigCache.getInstance().getValue("subs_privacy_policy"), opened.getStringExtra("getInfoUrl"));
    }
}
