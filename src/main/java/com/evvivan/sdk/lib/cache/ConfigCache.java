/*
 * Holds the SDK's process-wide state in one instance that init creates and getInstance hands out;
 * getInstance returns null until init has run. A concurrent key-value map carries what
 * ConfigManager reads: config strings and the plug-in class map under "plugins". Plain fields
 * carry the application context, the current activity, the game's listeners and the user info.
 * Typed getters such as getChannelId are thin reads of fixed keys in that map.
 */
package com.evvivan.sdk.lib.cache;

import android.app.Activity;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's shared state: its config values (filled by ConfigManager), the context and current
 * activity, the game's listeners, the logged-in user and other objects by key.
 */
public class ConfigCache {

    /**
     * Null until the first init; a later init reuses the same instance and only replaces its
     * context.
     */
    private static ConfigCache instance;

    /**
     * ConcurrentHashMap rejects null values, which is why put turns a null value into a removal of
     * the key.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();
    private Context context;
    private Activity activity;
    private Object userListener;
    private Object loginListener;
    private Object chargeListener;
    private Object userInfo;

    public static synchronized ConfigCache init(Context context) {
        if (instance == null) {
            instance = new ConfigCache();
        }
        // The application context is kept rather than the one passed in, so passing an activity
        // here does not tie this long-lived object to that activity.
        instance.context = context.getApplicationContext();
        return instance;
    }

    public static ConfigCache getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getChannelType() {
        return getValue("channel_type");
    }

    public String getChannelId() {
        return getValue("channel_id");
    }

    public String getChannelName() {
        return getValue("channel_name");
    }

    public String getLanguage() {
        return getValue("language");
    }

    /**
     * A config value, or another stored object as text; null when absent.
     */
    public String getValue(String key) {
        Object value = values.get(key);
        // Non-string objects come back through toString, so getValue("plugins") returns the map's
        // text rather than null.
        return value == null ? null : value.toString();
    }

    public Object get(String key) {
        return values.get(key);
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public Object getUserListener() {
        return userListener;
    }

    public void setUserListener(Object userListener) {
        this.userListener = userListener;
    }

    public Object getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(Object loginListener) {
        this.loginListener = loginListener;
    }

    public Object getChargeListener() {
        return chargeListener;
    }

    public void setChargeListener(Object chargeListener) {
        this.chargeListener = chargeListener;
    }

    public Object getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(Object userInfo) {
        this.userInfo = userInfo;
    }
}
