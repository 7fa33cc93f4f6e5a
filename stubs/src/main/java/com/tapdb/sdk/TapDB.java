/*
 * Stand-in for the TapDB analytics SDK (com.tapdb.sdk), which no registry serves: it sends nothing
 * and keeps what it is given in the public fields below. The static names are the SDK's own
 * obfuscated ones, as TapdbManager calls them.
 */
package com.tapdb.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class TapDB {
    public static String appId;
    public static String channel;
    public static String gameVersion;
    public static String userName;
    public static String roleName;
    public static int roleLevel;
    public static String serverName;
    /** The activity between a(activity) (resume) and b(activity) (pause), else null. */
    public static Activity resumed;
    /** Purchases as {orderId, product, amount (Long, hundredths), currency, payment type}. */
    public static final List<Object[]> purchases = new ArrayList<>();
    /** Events as {name, properties (JSONObject)}. */
    public static final List<Object[]> events = new ArrayList<>();

    private TapDB() {
    }

    /** Initialises with the app id, channel and game version. */
    public static void a(Activity activity, String appId, String channel, String gameVersion) {
        TapDB.appId = appId;
        TapDB.channel = channel;
        TapDB.gameVersion = gameVersion;
    }

    public static void a(Activity activity) {
        resumed = activity;
    }

    public static void b(Activity activity) {
        if (resumed == activity)
            resumed = null;
    }

    public static void n(String userName) {
        TapDB.userName = userName;
    }

    public static void j(String roleName) {
        TapDB.roleName = roleName;
    }

    public static void b(int roleLevel) {
        TapDB.roleLevel = roleLevel;
    }

    public static void l(String serverName) {
        TapDB.serverName = serverName;
    }

    public static synchronized void b(String orderId, String product, long amount, String currency, String payment) {
        purchases.add(new Object[]{orderId, product, amount, currency, payment});
    }

    public static synchronized void b(String name, JSONObject properties) {
        events.add(new Object[]{name, properties});
    }
}
