/*
 * Opens the SDK's private SharedPreferences and hands them to SpUtils. init must run after
 * ConfigCache is initialized and before any SpUtils call.
 */
package com.evvivan.sdk.lib.utils;

import android.content.Context;

import com.evvivan.sdk.lib.cache.ConfigCache;

/**
 * Sets up what the other utils need once the config is loaded.
 */
public class SdkUtils {

    public static final String PREFERENCES_NAME = "yeekoo_sdk";
    private static final SdkUtils instance = new SdkUtils();

    public static SdkUtils getInstance() {
        return instance;
    }

    public void init() {
        Context context = ConfigCache.getInstance().getContext();
        // SpUtils reads this field directly, so until it is set every SpUtils call throws.
        SpUtils.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
