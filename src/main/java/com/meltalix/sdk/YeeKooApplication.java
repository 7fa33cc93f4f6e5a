/*
 * At process start, sets up the config cache and the config manager, then loads the plug-ins, and
 * only then announces the create, so the loaded plug-ins are present when it is announced.
 */
package com.meltalix.sdk;

import android.app.Application;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.config.ConfigManager;
import com.evvivan.sdk.plugin.PluginManager;

/**
 * The application: loads the SDK's config and plug-ins and tells them the app is created.
 */
public class YeeKooApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ConfigCache.init(this);
        ConfigManager.init(this);
        PluginManager.getInstance(this).loadPlugins();
        YeeKooApi.onApplicationCreate(this);
    }
}
