/*
 * Global login flag, plus test mode read from the config, which only the text "true" in any letter
 * case turns on.
 */
package com.evvivan.sdk.lib.config;

import com.evvivan.sdk.lib.cache.ConfigCache;

/**
 * The login flag and the config's test mode.
 */
public class SdkConfig {

    public static boolean isLoggedIn = false;

    public static boolean isTestMode() {
        return Boolean.parseBoolean(ConfigCache.getInstance().getValue("test_mode"));
    }
}
