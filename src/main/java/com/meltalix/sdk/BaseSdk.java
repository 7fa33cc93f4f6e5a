/*
 * Holds the SDK's shared static state and its start-up sequence. One background handler thread
 * loads the plugins and later runs the lifecycle fan-out, and results for the game's UserListener
 * are posted back to the main thread. init must run once before getChannelId or the cooperate
 * lookup; both fail through checkInit until the posted init task has set hasInit.
 * getChannelType(Context) is the one entry point that loads configuration and plugins itself when
 * the SDK is not yet initialized.
 */
package com.meltalix.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.config.ConfigManager;
import com.evvivan.sdk.lib.utils.LogUtils;
import com.evvivan.sdk.lib.utils.SdkUtils;
import com.evvivan.sdk.plugin.AbstractCooperate;
import com.evvivan.sdk.plugin.PluginManager;
import com.evvivan.sdk.plugin.ResultHandler;
import com.evvivan.sdk.plugin.interfaces.pluginsinterface.BasicService;
import com.evvivan.sdk.result.Result;
import com.evvivan.sdk.result.UserListener;

public abstract class BaseSdk {

    private static final String tag = "YeekooSDKApi";

    /**
     * Written on the api thread and read by callers on other threads, which is why it is volatile.
     */
    protected static volatile boolean hasInit;
    private static boolean hasDestroy;
    /**
     * Main-thread handler that delivers UserListener results.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Throws instead of returning a default, so callers cannot read channel data before the init
     * task has finished.
     */
    protected static void checkInit() {
        if (!hasInit) {
            throw new IllegalStateException("please invoke Yeekoo.onCreate(Activity context) first");
        }
    }

    static Handler sApiHandler;

    static {
        HandlerThread thread = new HandlerThread("api_call_thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        sApiHandler = new Handler(thread.getLooper());
    }


    /**
     * getChannelType calls checkInit, so this lookup throws until the init task has completed; the
     * cast assumes the plugin registered under the channel type is an AbstractCooperate.
     */
    protected static AbstractCooperate getAbstractCooperateManager() {
        return (AbstractCooperate) PluginManager.getInstance(null).getPlugin(getChannelType());
    }


    public static String getChannelId() {
        LogUtils.print(tag, "getChannelId");
        checkInit();
        return ConfigCache.getInstance().getChannelId();
    }

    public static String getChannelName() {
        LogUtils.print(tag, "getPlatformName");
        return ConfigCache.getInstance().getChannelName();
    }

    protected static String getChannelType() {

        // The value is read before checkInit runs, but an uninitialized call still ends in the
        // exception.
        String platformType = ConfigCache.getInstance().getChannelType();
        checkInit();
        LogUtils.print(tag, "getPlatformType:" + platformType);
        return platformType;
    }

    private static UserListener getUserListener() {

        return (UserListener) ConfigCache.getInstance().getUserListener();
    }


    /**
     * 初始化sdk，插件的加载与初始化在 api 线程中执行
     *
     * @param context
     */

    protected synchronized static void init(final Activity context) {

        // Runs on the caller's thread, so the activity is recorded before the rest of init is
        // queued.
        ConfigCache.init(context).setActivity(context);
        final Runnable initTask = new Runnable() {
            @Override
            public void run() {
                // Makes repeated init calls no-ops once an earlier task has succeeded.
                if (hasInit) return;
                ConfigManager.init(context);
                PluginManager pluginManager = PluginManager.getInstance(context);
                // A failed load throws on the api thread, and hasInit stays false.
                if (!pluginManager.loadPlugins()) {
                    throw new RuntimeException("See logs above");
                }
                // Set before the hasDestroy check, so the plugins count as loaded even when the
                // remaining setup is skipped.
                hasInit = true;
                if (hasDestroy) return;
                SdkUtils.getInstance().init();
                YeeKooApi.onAppInit(context);
                BasicService basicService = (BasicService) pluginManager.getPlugin("basic_service");
                basicService.initialize(context, new ResultHandler() {
                    @Override
                    public void onHandleResult(Result result) {
                        onCallBackUser(result);
                    }
                });
            }
        };
        sApiHandler.post(initTask);

    }

    private static void onCallBackUser(final Result result) {

        final UserListener listener = getUserListener();
        // With no listener registered, the result is dropped.
        if (listener != null)
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onFinished(result);
                }
            });
    }

    /**
     * 获取渠道类型，未初始化时先加载配置与插件
     *
     * @param context
     * @return
     */
    public static String getChannelType(Context context) {

        // Loads configuration and plugins synchronously on the calling thread. hasInit is left
        // unchanged, so a later init still performs its own load.
        if (!hasInit) {
            ConfigCache.init(context);
            ConfigManager.init(context);
            PluginManager pluginManager = PluginManager.getInstance(context);
            if (!pluginManager.loadPlugins()) {
                throw new RuntimeException("See logs above");
            }
        }

        String platformType = ConfigCache.getInstance().getChannelType();
        LogUtils.log(tag, "getPlatformType(Context context):" + platformType);
        return platformType;
    }


}
