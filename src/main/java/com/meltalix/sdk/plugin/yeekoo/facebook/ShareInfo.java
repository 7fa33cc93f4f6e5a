/*
 * Share content model mapped from JSON by Gson using field names. Fields absent from the JSON keep
 * Java defaults (0 or null), and toString serialises the object back to JSON.
 */
package com.meltalix.sdk.plugin.yeekoo.facebook;

import com.google.gson.Gson;
import com.evvivan.sdk.common.proguard.Keep;

public class ShareInfo implements Keep {
    public int code;
    public String msg;
    /**
     * FaceBookManager shares this link instead of imgUrl whenever it is non-empty.
     */
    public String contentUrl;
    public String imgUrl;
    public String text;

    public static ShareInfo fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, ShareInfo.class);
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
