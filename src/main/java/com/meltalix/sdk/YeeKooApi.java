/*
 * Fans lifecycle and game events out to the loaded SDK plugins: each method walks the plugin list
 * from PluginManager and calls, in list order, only the plugins that implement the matching
 * listener interface. Application-level callbacks and onAppInit run directly on the caller's
 * thread. Activity callbacks, back presses, permission and activity results, new intents, login,
 * and role or event submissions are posted to BaseSdk's api thread. That single thread runs tasks
 * in posting order, so a notification posted after init is handled only after the init task has
 * loaded the plugins, and no two notifications run at the same time.
 */
package com.meltalix.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.evvivan.sdk.plugin.PluginManager;
import com.evvivan.sdk.plugin.interfaces.OnActivityResultListener;
import com.evvivan.sdk.plugin.interfaces.OnAppInit;
import com.evvivan.sdk.plugin.interfaces.OnApplicationCreate;
import com.evvivan.sdk.plugin.interfaces.OnApplicationTerminate;
import com.evvivan.sdk.plugin.interfaces.OnBackPressedListener;
import com.evvivan.sdk.plugin.interfaces.OnConfigurationChangedListener;
import com.evvivan.sdk.plugin.interfaces.OnCreatelistener;
import com.evvivan.sdk.plugin.interfaces.OnDestroyListener;
import com.evvivan.sdk.plugin.interfaces.OnLoggedListener;
import com.evvivan.sdk.plugin.interfaces.OnNewIntentListener;
import com.evvivan.sdk.plugin.interfaces.OnPauseListener;
import com.evvivan.sdk.plugin.interfaces.OnRequestPermissionsResultListener;
import com.evvivan.sdk.plugin.interfaces.OnRestartListener;
import com.evvivan.sdk.plugin.interfaces.OnResumeListener;
import com.evvivan.sdk.plugin.interfaces.OnStartListener;
import com.evvivan.sdk.plugin.interfaces.OnStopListener;
import com.evvivan.sdk.plugin.interfaces.OnSubmitEventInfoListener;
import com.evvivan.sdk.plugin.interfaces.OnSubmitRoleInfoListener;
import com.evvivan.sdk.plugin.interfaces.SdkPlugin;
import com.evvivan.sdk.plugin.interfaces.onApplicationAttachBaseContext;
import com.evvivan.sdk.plugin.interfaces.onApplicationConfigurationChanged;
import com.evvivan.sdk.result.UserEventBean;
import com.evvivan.sdk.result.UserRoleInfoBean;

import java.util.List;

/**
 * Has only static members and keeps no state of its own; every plugin lookup goes back to
 * PluginManager.
 */
public class YeeKooApi {

    /*Activity 生命周期接口*/


    public static void onAppInit(Activity activity) {
        // Called from BaseSdk's init task, which already runs on the api thread, so plugins are
        // notified directly instead of through another post; plugins that do not implement
        // OnAppInit are skipped.
        List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();
        for (SdkPlugin service : services) {
            if (service instanceof OnAppInit) {
                OnAppInit plugin = (OnAppInit) service;
                plugin.onAppInit(activity);
            }
        }
    }


    /**
     * Runs synchronously on the caller's thread, so only plugins already in PluginManager's list
     * at this moment are notified; with an empty list, nothing is called.
     */
    public static void onApplicationAttachBaseContext(Context context) {
        List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();
        for (SdkPlugin service : services) {
            if (service instanceof onApplicationAttachBaseContext) {
                onApplicationAttachBaseContext plugin = (onApplicationAttachBaseContext) service;
                plugin.onApplicationAttachBaseContext(context);
            }
        }
    }

    /**
     * Also synchronous. A plugin that implements this interface but not
     * OnConfigurationChangedListener gets only application-level changes, not the posted
     * activity-level ones.
     */
    public static void onApplicationConfigurationChanged(Configuration newConfig) {
        List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();
        for (SdkPlugin service : services) {
            if (service instanceof onApplicationConfigurationChanged) {
                onApplicationConfigurationChanged plugin = (onApplicationConfigurationChanged) service;
                plugin.onApplicationConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Synchronous like the other Application callbacks, so plugins finish their terminate work
     * before this method returns.
     */
    public static void onTerminate(Application application) {
        List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();
        for (SdkPlugin service : services) {
            if (service instanceof OnApplicationTerminate) {
                OnApplicationTerminate plugin = (OnApplicationTerminate) service;
                plugin.onTerminate(application);
            }
        }
    }

    /**
     * Synchronous; for plugins [A, B] where only B implements OnApplicationCreate, only B is
     * called.
     */
    public static void onApplicationCreate(Application application) {
        List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();
        for (SdkPlugin service : services) {
            if (service instanceof OnApplicationCreate) {
                OnApplicationCreate plugin = (OnApplicationCreate) service;
                plugin.onApplicationCreate(application);
            }
        }
    }


    /**
     * The Bundle reference is captured and read later on the api thread, so plugins see it after
     * this method has returned, possibly after the Activity has moved further through its
     * lifecycle.
     */
    public static void onCreate(final Activity activity, final Bundle savedInstanceState) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();
                for (SdkPlugin service : services) {
                    if (service instanceof OnCreatelistener) {
                        OnCreatelistener plugin = (OnCreatelistener) service;
                        plugin.onCreate(activity, savedInstanceState);
                    }
                }
            }
        };
        // Posting instead of calling directly keeps the notification behind any init task already
        // queued, so plugins loaded by that init receive it.
        BaseSdk.sApiHandler.post(notifyTask);
    }


    /**
     * Same posted pattern as onCreate; this method returns before any plugin has handled onStart.
     */
    public static void onStart(final Activity activity) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();
                for (SdkPlugin service : services) {
                    if (service instanceof OnStartListener) {
                        OnStartListener plugin = (OnStartListener) service;
                        plugin.onStart(activity);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }


    /**
     * A plugin that implements both OnResumeListener and OnPauseListener receives each event from
     * its own posted task, in the order the Activity reported them.
     */
    public static void onResume(final Activity activity) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();
                for (SdkPlugin service : services) {
                    if (service instanceof OnResumeListener) {
                        OnResumeListener plugin = (OnResumeListener) service;
                        plugin.onResume(activity);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }


    public static void onPause(final Activity activity) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();
                for (SdkPlugin service : services) {
                    if (service instanceof OnPauseListener) {
                        OnPauseListener plugin = (OnPauseListener) service;
                        plugin.onPause(activity);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }


    /**
     * Plugins get the Activity reference itself but run on the api thread, so any UI work they do
     * has to be moved to the main thread.
     */
    public static void onStop(final Activity activity) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();

                for (SdkPlugin service : services) {
                    if (service instanceof OnStopListener) {
                        OnStopListener plugin = (OnStopListener) service;
                        plugin.onStop(activity);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }


    /**
     * Queued like the others, so plugins may handle onDestroy after the Activity has finished
     * being destroyed.
     */
    public static void onDestroy(final Activity activity) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();

                for (SdkPlugin service : services) {
                    if (service instanceof OnDestroyListener) {
                        OnDestroyListener plugin = (OnDestroyListener) service;
                        plugin.onDestroy(activity);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }


    /**
     * Carries no arguments. Every OnBackPressedListener plugin is told, and nothing here reports
     * whether one of them consumed the press.
     */
    public static void onBackPressed() {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();

                for (SdkPlugin service : services) {
                    if (service instanceof OnBackPressedListener) {
                        OnBackPressedListener plugin = (OnBackPressedListener) service;
                        plugin.onBackPressed();
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }


    public static void onRestart(final Activity activity) {

        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();

                for (SdkPlugin service : services) {
                    if (service instanceof OnRestartListener) {
                        OnRestartListener plugin = (OnRestartListener) service;
                        plugin.onRestart(activity);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }


    /**
     * Activity-level configuration change, delivered asynchronously, unlike
     * onApplicationConfigurationChanged above.
     */
    public static void onConfigurationChanged(final Configuration newConfig) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();

                for (SdkPlugin service : services) {
                    if (service instanceof OnConfigurationChangedListener) {
                        OnConfigurationChangedListener plugin = (OnConfigurationChangedListener) service;
                        plugin.onConfigurationChanged(newConfig);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }


    /**
     * requestCode, resultCode and data go unchanged to every OnActivityResultListener, so each
     * plugin also sees results meant for others and has to match requestCode itself.
     */
    public static void onActivityResult(final Activity activity, final int requestCode,
                                        final int resultCode, final Intent data) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();

                for (SdkPlugin service : services) {
                    if (service instanceof OnActivityResultListener) {
                        OnActivityResultListener plugin = (OnActivityResultListener) service;
                        plugin.onActivityResult(activity, requestCode, resultCode, data);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }
    public static void onRequestPermissionsResult(final Activity activity,
                                                  final int requestCode, final String[] permissions,
                                                  final int[] grantResults) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                // Asks PluginManager directly for plugins of this interface; the instanceof check
                // below still guards the cast.
                List<SdkPlugin> services = PluginManager.getInstance(null).getPluginsOf(OnRequestPermissionsResultListener.class);

                for (SdkPlugin service : services) {
                    if (service instanceof OnRequestPermissionsResultListener) {
                        OnRequestPermissionsResultListener plugin = (OnRequestPermissionsResultListener) service;
                        // The permissions and grantResults arrays are the caller's own, handed
                        // over by reference.
                        plugin.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }

    /**
     * Only the Intent is forwarded; plugins get no Activity with it.
     */
    public static void onNewIntent(final Intent intent) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();

                for (SdkPlugin service : services) {
                    if (service instanceof OnNewIntentListener) {
                        OnNewIntentListener plugin = (OnNewIntentListener) service;
                        plugin.onNewIntent(intent);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }

    /**
     * Tells plugins the user has logged in by calling onUserLoggedIn on each OnLoggedListener.
     */
    public static void onLoginListener() {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();

                for (SdkPlugin service : services) {
                    if (service instanceof OnLoggedListener) {
                        OnLoggedListener plugin = (OnLoggedListener) service;
                        plugin.onUserLoggedIn();
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }


    /**
     * Forwards one role info bean to every OnSubmitRoleInfoListener, so all plugins share the same
     * instance.
     */
    public static void OnSubmitRoleInfo(final UserRoleInfoBean roleInfoBean) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();

                for (SdkPlugin service : services) {
                    if (service instanceof OnSubmitRoleInfoListener) {
                        OnSubmitRoleInfoListener plugin = (OnSubmitRoleInfoListener) service;
                        plugin.OnSubmitRoleInfo(roleInfoBean);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }


    /**
     * The event string and the bean are forwarded together to each OnSubmitEventInfoListener, in
     * plugin list order.
     */
    public static void OnSubmitEventInfo(final String event, final UserEventBean
            userEventBean) {
        Runnable notifyTask = new Runnable() {
            public void run() {
                List<SdkPlugin> services = PluginManager.getInstance(null).getPlugins();
                for (SdkPlugin service : services) {
                    if (service instanceof OnSubmitEventInfoListener) {
                        OnSubmitEventInfoListener plugin = (OnSubmitEventInfoListener) service;
                        plugin.OnSubmitEventInfo(event, userEventBean);
                    }
                }
            }
        };
        BaseSdk.sApiHandler.post(notifyTask);
    }

}
