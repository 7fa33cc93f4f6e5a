/*
 * Static helpers used by the SDK's views and dialogs: a network check against the context cached
 * in ConfigCache, themed and version-adjusted contexts, background setting, and a shared click
 * throttle whose last allowed time is kept across all callers.
 */
package com.evvivan.sdk.lib.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.evvivan.sdk.lib.cache.ConfigCache;

/**
 * Context helpers for the SDK's views and dialogs.
 */
public class ContextUtils {
    /**
     * Taps closer together than this, in milliseconds, count as one.
     */
    private static final long CLICK_INTERVAL = 500;
    /**
     * Starts one interval in the past so the first tap passes even soon after boot: at 200 ms, 200
     * - (-500) = 700, which is not below 500.
     */
    private static long lastClickTime = -CLICK_INTERVAL;

    public static boolean isNetworkConnected() {
        // Needs ConfigCache initialized; it uses the cached application context.
        ConnectivityManager manager = (ConnectivityManager) ConfigCache.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The context under the platform's light theme, so dialogs and spinners are styled whatever
     * the game activity's theme is.
     */
    public static Context getThemeContext(Context context) {
        return new ContextThemeWrapper(context, android.R.style.Theme_DeviceDefault_Light);
    }

    /**
     * A context that WebView and text views can be built with: Android 5.x crashes when they get
     * an AppCompat-wrapped activity, so there they get a plain configuration context.
     */
    public static Context wrapContext(Context context) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * False for a second tap within CLICK_INTERVAL of the last allowed one.
     */
    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        // Example: last allowed tap at 1000, a tap at 1300 is refused (300 < 500), and a tap at
        // 1600 is allowed (600). Refused taps do not move the window.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        // Only allowed taps update the time, and synchronized keeps this check-then-set whole
        // across threads.
        lastClickTime = now;
        return true;
    }
}
