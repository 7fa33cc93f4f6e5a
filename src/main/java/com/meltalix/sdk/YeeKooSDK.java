/*
 * Gives the game static entry points. The game's listeners are wrapped around the SDK's own result
 * listeners. Start-up, login, payment, order and report calls go to the cooperate manager, and
 * each activity lifecycle call is passed on to YeeKooApi. The game's activity calls onCreate
 * first, since that runs init, and forwards every matching Android callback.
 */
package com.meltalix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.plugin.PluginListener;
import com.evvivan.sdk.result.Result;
import com.evvivan.sdk.result.UserEventBean;
import com.evvivan.sdk.result.UserListener;
import com.evvivan.sdk.result.UserRoleInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's API for the game: listeners, start-up, login, payment, role and event reports, and
 * the activity's lifecycle.
 */
public class YeeKooSDK extends BaseSdk {

    public interface YkSDKUserListener {
        void onFinished(YkResult result);
    }

    public interface YkSDKPayListener {
        void onFinished(YkResult result);
    }

    /**
     * Exposes only the code and data of a Result; err_msg is not carried over.
     */
    public static class YkResult {
        public int code;
        public String data;

        YkResult(Result result) {
            this.code = result.code;
            this.data = result.data;
        }
    }

    /**
     * Adds nothing to UserRoleInfoBean; it is the type that submitUserRoleInfo accepts.
     */
    public static class UserRoleInfo extends UserRoleInfoBean {
    }

    /**
     * The one listener gets both the user results and the login results.
     */
    public static void setUserListener(Context context, final YkSDKUserListener listener) {
        // One wrapper is registered as both the user and the login listener on the cache returned
        // by ConfigCache.init, so both kinds of result reach the same game listener, each
        // converted to a YkResult.
        UserListener userListener = new UserListener() {
            @Override
            public void onFinished(Result result) {
                listener.onFinished(new YkResult(result));
            }
        };
        ConfigCache cache = ConfigCache.init(context);
        cache.setUserListener(userListener);
        cache.setLoginListener(userListener);
    }

    public static void setPayListener(Context context, final YkSDKPayListener listener) {
        // Payment results arrive on the charge listener and are converted to YkResult in the same
        // way.
        ConfigCache.init(context).setChargeListener(new PluginListener() {
            @Override
            public void onFinished(Result result) {
                listener.onFinished(new YkResult(result));
            }
        });
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        // init runs before the create call is passed on, so the SDK is set up by the time
        // YeeKooApi sees it.
        init(activity);
        YeeKooApi.onCreate(activity, savedInstanceState);
    }

    public static void showLogin(Activity activity) {
        // Login always starts with an empty parameter map.
        getAbstractCooperateManager().showLoginView(activity, new HashMap<String, Object>());
    }

    public static void showChargeView(Activity activity, PayParams params) {
        // Only the map from params.getParams() is passed on.
        getAbstractCooperateManager().showChargeView(activity, params.getParams());
    }

    public static void createOrder(Activity activity, int getInfoType) {
        getAbstractCooperateManager().createOrder(activity, getInfoType);
    }

    public static void submitUserRoleInfo(UserRoleInfo roleInfo) {
        getAbstractCooperateManager().submitUserRoleInfo(roleInfo);
    }

    public static void submitEventInfo(String eventName) {
        // Without parameters, the event is sent with an empty map.
        submitEventInfo(eventName, new HashMap<String, Object>());
    }

    public static void submitEventInfo(String eventName, Map<String, Object> params) {
        UserEventBean bean = new UserEventBean();
        // With null params, the bean keeps its own empty map. Otherwise the bean holds the
        // caller's map itself rather than a copy, so later changes to that map show in the bean.
        if (params != null) {
            bean.eventContent = params;
        }
        getAbstractCooperateManager().submitEventInfo(eventName, bean);
    }

    /**
     * From here down, each method only forwards to YeeKooApi; the game calls each one from its
     * Activity callback of the same name.
     */
    public static void onStart(Activity activity) {
        YeeKooApi.onStart(activity);
    }

    public static void onResume(Activity activity) {
        YeeKooApi.onResume(activity);
    }

    public static void onPause(Activity activity) {
        YeeKooApi.onPause(activity);
    }

    public static void onStop(Activity activity) {
        YeeKooApi.onStop(activity);
    }

    public static void onRestart(Activity activity) {
        YeeKooApi.onRestart(activity);
    }

    public static void onDestroy(Activity activity) {
        YeeKooApi.onDestroy(activity);
    }

    public static void onBackPressed() {
        YeeKooApi.onBackPressed();
    }

    public static void onNewIntent(Intent intent) {
        YeeKooApi.onNewIntent(intent);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        YeeKooApi.onConfigurationChanged(newConfig);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YeeKooApi.onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        YeeKooApi.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
