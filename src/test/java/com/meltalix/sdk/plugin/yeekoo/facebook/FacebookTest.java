/*
 * Exercises the Facebook share and event paths of YeekooPlugin with a logged-in AppHarness. share
 * calls the fbshare function, answers the share dialog's request with the given result and returns
 * the code of the newest user result once one arrives. The tests expect 11 for a share with a post
 * id and 13 for a cancel. They also expect delivery to still work after the activity is recreated,
 * and an event from YeeKooSDK to reach both TapDB's recorded events and AppEventsLogger.
 */
package com.meltalix.sdk.plugin.yeekoo.facebook;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.result.UserListener;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.ShareDialog;
import com.meltalix.sdk.YeeKooSDK;
import com.meltalix.sdk.plugin.yeekoo.YeekooPlugin;
import com.tapdb.sdk.TapDB;

import org.cocos2dx.lua.AppHarness;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    private static int share(AppHarness app, int resultCode, Intent data) {
        // The count taken before the call lets the wait tell the new result from earlier ones.
        int before = app.userResults.size();
        YeekooPlugin.getInstance().callFunction("fbshare", new HashMap<String, Object>());
        app.answerRequest(ShareDialog.REQUEST_CODE, resultCode, data);
        AppHarness.settle(() -> app.userResults.size() > before);
        return app.userResults.get(app.userResults.size() - 1).code;
    }

    @Test
    public void shareThatSucceedsGivesElevenOneCancelledThirteen() throws Exception {
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        assertEquals(11, share(app, Activity.RESULT_OK, new Intent().putExtra("post_id", "post1")));
        assertEquals(13, share(app, Activity.RESULT_CANCELED, null));
    }

    @Test
    public void shareAfterTheActivityIsRecreatedGoesThroughTheNewOne() throws Exception {
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        // app.activity is swapped for the recreated instance so later harness calls use it.
        app.activity = app.controller.recreate().get();
        AppHarness.idle();
        List<Integer> codes = new CopyOnWriteArrayList<>();
        // A new login listener collects codes here instead of app.userResults. The test passes
        // once 11 arrives.
        ConfigCache.getInstance().setLoginListener((UserListener) result -> codes.add(result.code));
        YeekooPlugin.getInstance().callFunction("fbshare", new HashMap<String, Object>());
        app.answerRequest(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("post_id", "post2"));
        AppHarness.settle(() -> codes.contains(11));
    }

    @Test
    public void eventReachesFacebookAndTapdb() throws Exception {
        // TapDB.events is static, so it is cleared first to drop events left by earlier tests.
        TapDB.events.clear();
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        Map<String, Object> params = new HashMap<>();
        params.put("level", 5);
        YeeKooSDK.submitEventInfo("level_up", params);
        AppHarness.settle(() -> TapDB.events.stream().anyMatch(e -> "level_up".equals(e[0])));
        Object[] tapdb = TapDB.events.stream().filter(e -> "level_up".equals(e[0])).findFirst().get();
        // TapDB receives level as the JSON number 5, while the AppEventsLogger Bundle holds it as
        // the string "5".
        assertEquals(5, ((JSONObject) tapdb[1]).getInt("level"));
        Bundle event = AppEventsLogger.getLoggedEvents().stream()
                .filter(e -> "level_up".equals(e.getString("_eventName"))).findFirst().get();
        assertEquals("5", event.getString("level"));
    }
}
