/*
 * Static helpers reading the context's display metrics, configuration and package manager. Each
 * call reads afresh and nothing is cached.
 */
package com.evvivan.sdk.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Screen and package facts: dp conversion, orientation and the application's manifest meta-data.
 */
public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 3 dp gives
        // 8.25 + 0.5 → 8, and 10 dp gives 27.5 + 0.5 → 28.
        return (int) (0.5F + context.getResources().getDisplayMetrics().density * dp);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The {@code <meta-data>} value under key in the application's manifest, as a string; null when
     * absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares no meta-data for the application.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns non-string entries into text, so an integer 123 comes back as
            // "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The id the app's content is known by in store events: its package name.
     */
    public static String getContentId(Context context) {
        return context.getPackageName();
    }
}
