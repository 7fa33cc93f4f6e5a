/*
 * Typed reads and writes on the SharedPreferences that SdkUtils.init sets; any call before that
 * throws.
 */
package com.evvivan.sdk.lib.utils;

import android.content.SharedPreferences;

/**
 * The SDK's saved values, in the preferences SdkUtils.init opens.
 */
public class SpUtils {

    static SharedPreferences preferences;

    public static int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return preferences.getInt(key, 0);
    }

    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is stored as its text, so a null value is saved as "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
