/*
 * Gson-mapped ad setup options adNum and adOpen, both "1" when built with new, read from JSON and
 * written back by toString.
 */
package com.meltalix.sdk.plugin.yeekoo.adsdk;

import com.google.gson.Gson;
import com.evvivan.sdk.common.proguard.Keepable;

public class InitParam implements Keepable {
    public String adNum = "1";
    public String adOpen = "1";

    public static InitParam fromJson(String json) {
        return new Gson().fromJson(json, InitParam.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
