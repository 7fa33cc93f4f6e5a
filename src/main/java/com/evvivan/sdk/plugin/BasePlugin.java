/*
 * Common base for plug-ins. PluginManager calls onInitialize once on each BasePlugin after loading
 * all of them. post and makeToast route UI work to the main thread through MainThreadUtils.
 */
package com.evvivan.sdk.plugin;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.plugin.interfaces.SdkPlugin;

/**
 * Base of the plug-ins PluginManager loads.
 */
public abstract class BasePlugin implements SdkPlugin {

    /**
     * Called once by PluginManager after loading.
     */
    protected void onInitialize(Context context) {
    }

    public void post(Runnable runnable) {
        MainThreadUtils.post(runnable);
    }

    public void makeToast(final String text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Uses the application context from ConfigCache, so the toast does not depend on
                // any activity still being alive.
                Toast.makeText(ConfigCache.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
            }
        };
        // Already on the main thread it shows at once; otherwise it is posted, because Toast needs
        // a thread with a looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            post(show);
        }
    }
}
