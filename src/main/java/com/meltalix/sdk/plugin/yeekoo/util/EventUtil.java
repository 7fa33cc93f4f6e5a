/*
 * Builds JSON bodies for events and role info, adds the stored user id and the device id, and
 * posts them without waiting for or reading the reply.
 */
package com.meltalix.sdk.plugin.yeekoo.util;

import android.content.Context;

import com.evvivan.sdk.lib.utils.LogUtils;
import com.evvivan.sdk.lib.utils.SpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports events and role info to the SDK server.
 */
public class EventUtil {
    private static final String TAG = "EventUtil";

    public static void sendEvent(Context context, String name, Map<String, Object> params) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
            // Null params become an empty object, so the body always has a params field.
            body.put("params", params == null ? new JSONObject() : new JSONObject(params));
            body.put("userId", SpUtils.getString("userID"));
            body.put("deviceId", HttpUtils.deviceId(context));
        } catch (JSONException e) {
            LogUtils.error(TAG, e.getMessage());
            return;
        }
        // With a null callback, HttpUtils only logs the reply.
        HttpUtils.post("/event/report", body, null);
    }

    public static void submitRoleInfo(Context context, String roleJson) {
        JSONObject body = new JSONObject();
        try {
            // roleJson must be a JSON object; anything else throws here, and the role is not sent.
            body.put("role", new JSONObject(roleJson));
            body.put("userId", SpUtils.getString("userID"));
            body.put("deviceId", HttpUtils.deviceId(context));
        } catch (JSONException e) {
            LogUtils.error(TAG, e.getMessage());
            return;
        }
        HttpUtils.post("/role/report", body, null);
    }
}
