/*
 * Gson-mapped ad placement whose amount and type are strings, read from JSON text and written back
 * to JSON by toString.
 */
package com.meltalix.sdk.plugin.yeekoo.adsdk;

import com.google.gson.Gson;
import com.evvivan.sdk.common.proguard.Keepable;

public class AdPlacement implements Keepable {
    public String amount;
    public String type;

    public static AdPlacement fromJson(String jsonStr) {
        return new Gson().fromJson(jsonStr, AdPlacement.class);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
