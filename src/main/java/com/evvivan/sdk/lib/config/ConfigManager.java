/*
 * Parses the JSON asset yeekoo_config.json and copies it into ConfigCache, after first creating
 * the cache through ConfigCache.init. Every top-level value is stored as text under its key. The
 * "plugins" object is then stored again, as an ordered map from key to class name, for
 * PluginManager.loadPlugins to read. Any failure is only logged, so a missing or broken file
 * leaves the cache without some or all entries.
 */
package com.evvivan.sdk.lib.config;

import android.content.Context;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.utils.LogUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the SDK's config asset into ConfigCache: each top-level value by its key, and the plug-in
 * list (key to class name, in file order) under "plugins".
 */
public class ConfigManager {

    public static final String CONFIG_FILE = "yeekoo_config.json";
    private static final String TAG = "ConfigManager";

    public static void init(Context context) {
        ConfigCache cache = ConfigCache.init(context);
        try {
            JSONObject config = new JSONObject(readAsset(context, CONFIG_FILE));
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Objects and arrays are stored as their JSON text. This includes "plugins", whose
                // text is replaced by the map further down.
                cache.put(key, config.get(key).toString());
            }
            // getJSONObject throws when "plugins" is absent. The values already stored stay, but
            // no plug-in map is put, and PluginManager later reports the missing list.
            JSONObject plugins = config.getJSONObject("plugins");
            // LinkedHashMap keeps the order keys() yields, so plug-ins load and initialize in that
            // order.
            Map<String, String> pluginClasses = new LinkedHashMap<String, String>();
            Iterator<String> names = plugins.keys();
            while (names.hasNext()) {
                String name = names.next();
                pluginClasses.put(name, plugins.getString(name));
            }
            cache.put("plugins", pluginClasses);
        } catch (Exception e) {
            LogUtils.error(TAG, "reading " + CONFIG_FILE + " failed: " + e);
        }
    }

    private static String readAsset(Context context, String name) throws Exception {
        InputStream in = context.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded only after the whole file is read, so a multi-byte character
            // split across two buffers still decodes whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
