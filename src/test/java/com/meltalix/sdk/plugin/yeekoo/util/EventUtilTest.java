/*
 * Checks that role info and custom events sent by the game are posted to the server together with
 * the logged-in user's id, and that a role without serverId is never posted. app.server keeps what
 * it received, and the tests read it back.
 */
package com.meltalix.sdk.plugin.yeekoo.util;

import static org.junit.Assert.assertEquals;

import com.evvivan.sdk.lib.utils.SpUtils;
import com.meltalix.sdk.YeeKooSDK;

import org.cocos2dx.lua.AppHarness;
import org.cocos2dx.sdk.HappyoSDK;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventUtilTest {

    @Test
    public void roleInfoReachesTheServerAndOneWithAMissingKeyDoesNot() throws Exception {
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        HappyoSDK.submitRoleInfo("{\"playerid\":\"7\",\"roleName\":\"A\",\"userLv\":\"3\"}");
        HappyoSDK.submitRoleInfo("{\"playerid\":\"42\",\"roleName\":\"B\",\"userLv\":\"10\",\"serverId\":\"1\"}");
        // The first role lacks serverId. After the first role arrives, the extra 300 ms gives a
        // late post time to show up, so a size of 1 means the incomplete role was not sent at all.
        AppHarness.settle(() -> !app.server.roles().isEmpty());
        Thread.sleep(300);
        List<JSONObject> roles = app.server.roles();
        assertEquals(1, roles.size());
        JSONObject role = roles.get(0).getJSONObject("role");
        assertEquals("42", role.getString("roleId"));
        assertEquals("1", role.getString("serverId"));
        // The posted userId matches the one the login saved under userID.
        assertEquals(SpUtils.getString("userID"), roles.get(0).getString("userId"));
    }

    @Test
    public void anEventReachesTheServerWithItsParameters() throws Exception {
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        YeeKooSDK.submitEventInfo("level_up", Map.<String, Object>of("level", 5));
        AppHarness.settle(() -> app.server.events().stream().anyMatch(e -> e.optString("name").equals("level_up")));
        // Other events may arrive during start-up, so only level_up events are checked.
        for (JSONObject event : app.server.events()) {
            if (event.getString("name").equals("level_up")) {
                assertEquals(5, event.getJSONObject("params").getInt("level"));
                assertEquals(SpUtils.getString("userID"), event.getString("userId"));
            }
        }
    }
}
