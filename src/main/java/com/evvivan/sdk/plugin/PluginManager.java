/*
 * Holds the config's plug-ins in one shared manager. loadPlugins reads the key-to-class map that
 * ConfigManager stored in ConfigCache and builds each class. It then calls onInitialize on those
 * that extend BasePlugin, all in config order. A failure clears everything, so either all plug-ins
 * are present or none are, and the load can be retried. getPlugin, getPlugins and getPluginsOf
 * only read the loaded map.
 */
package com.evvivan.sdk.plugin;

import android.content.Context;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.utils.LogUtils;
import com.evvivan.sdk.plugin.interfaces.SdkPlugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the plug-ins the config lists (key to class name) once, each through its static
 * getInstance() where it has one, and finds them by key or type.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private static PluginManager instance;

    /**
     * The application context from the latest non-null getInstance call; it stays null if every
     * call passed null, and onInitialize then receives null.
     */
    private Context context;
    private final Map<String, SdkPlugin> plugins = new LinkedHashMap<String, SdkPlugin>();
    private boolean loaded;

    public static synchronized PluginManager getInstance(Context context) {
        if (instance == null) {
            instance = new PluginManager();
        }
        // A null argument keeps the earlier context, so later lookups may pass null.
        if (context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * @return false when the list is missing or a plug-in can't be loaded
     */
    public synchronized boolean loadPlugins() {
        // loaded is set only after a full success, so a failed load is tried again on the next
        // call.
        if (loaded) return true;
        // The map ConfigManager stored under "plugins"; null when the config had no such object.
        Map<String, String> classes = (Map<String, String>) ConfigCache.getInstance().get("plugins");
        if (classes == null) {
            LogUtils.error(TAG, "no plug-in list in the config");
            return false;
        }
        try {
            for (Map.Entry<String, String> entry : classes.entrySet()) {
                // Class.forName resolves each listed name; any unknown class or failed
                // construction stops the loop.
                plugins.put(entry.getKey(), create(Class.forName(entry.getValue())));
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "loading plug-ins failed: " + e);
            // Cleared so that no partial set stays behind; callers see no plug-ins at all.
            plugins.clear();
            return false;
        }
        // Runs only after every plug-in exists, in config order. A plug-in that implements
        // SdkPlugin without extending BasePlugin is not initialized.
        for (SdkPlugin plugin : plugins.values()) {
            if (plugin instanceof BasePlugin) {
                ((BasePlugin) plugin).onInitialize(context);
            }
        }
        loaded = true;
        return true;
    }

    private static SdkPlugin create(Class<?> type) throws Exception {
        try {
            // getMethod finds only a public getInstance, inherited ones included. invoke with a
            // null receiver treats it as static.
            Method getInstance = type.getMethod("getInstance");
            return (SdkPlugin) getInstance.invoke(null);
        } catch (NoSuchMethodException e) {
            // Without getInstance, the no-argument constructor builds a fresh object.
            return (SdkPlugin) type.getDeclaredConstructor().newInstance();
        }
    }

    public synchronized SdkPlugin getPlugin(String key) {
        return plugins.get(key);
    }

    public synchronized List<SdkPlugin> getPlugins() {
        // A copy, so callers cannot change the registry.
        return new ArrayList<SdkPlugin>(plugins.values());
    }

    public synchronized List<SdkPlugin> getPluginsOf(Class<?> type) {
        List<SdkPlugin> found = new ArrayList<SdkPlugin>();
        for (SdkPlugin plugin : plugins.values()) {
            // isInstance also matches subclasses and implementers, so
            // getPluginsOf(BasePlugin.class) returns every BasePlugin in config order.
            if (type.isInstance(plugin)) {
                found.add(plugin);
            }
        }
        return found;
    }
}
