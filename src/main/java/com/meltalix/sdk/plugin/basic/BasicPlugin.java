/*
 * Acts as the basic user plugin that holds back channel start-up until the permission flow
 * finishes. initialize stores the ResultHandler and posts a ShowAgreementTask, which asks
 * BasicPermissionManager for permissions; when that finishes, the ChannelPlugin for ConfigCache's
 * channel type is initialized. An activity result carrying the settings request code posts a
 * RequestPermissionTask, which repeats the request and then initializes the channel plugin with
 * the stored listener. System permission results are handed to PermissionUtil through post. The
 * login, config and role-info methods do no work here.
 */
package com.meltalix.sdk.plugin.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.permissionutil.PermissionUtil;
import com.evvivan.sdk.lib.utils.DialogUtils;
import com.evvivan.sdk.plugin.BasePlugin;
import com.evvivan.sdk.plugin.LoginCallback;
import com.evvivan.sdk.plugin.ResultHandler;
import com.evvivan.sdk.plugin.interfaces.OnActivityResultListener;
import com.evvivan.sdk.plugin.interfaces.OnRequestPermissionsResultListener;
import com.evvivan.sdk.plugin.interfaces.pluginsinterface.UserPlugin;
import com.evvivan.sdk.result.UserRoleInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class BasicPlugin extends BasePlugin implements UserPlugin, OnRequestPermissionsResultListener, OnActivityResultListener {
    private static final String TAG = "BasicPlugin";
    /**
     * Single shared instance; AgreementDialog reaches the plugin's post method through it.
     */
    private static BasicPlugin instance;

    /**
     * Set by initialize; RequestPermissionCallback reads it when permissions are requested again
     * after an activity result.
     */
    ResultHandler listener;
    /**
     * Only activity results with this code, 1088, restart the permission request.
     */
    private static int settingsRequestCode = 1088;


    /**
     * Both permission callbacks use this to pick the ChannelPlugin to initialize.
     */
    final String getChannelType() {
        return ConfigCache.getInstance().getChannelType();
    }

    public static BasicPlugin getInstance() {
        if (instance == null) {
            synchronized (BasicPlugin.class) {
                if (instance == null) {
                    instance = new BasicPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * ConfigCache is checked first. The resource manager is used only when the cached value is
     * null or empty. resourceManager is assigned in onInitialize, so that must run before this.
     */
    public String getString(String name) {
        String value = ConfigCache.getInstance().getValue(name);
        if (TextUtils.isEmpty(value)) {
            value = resourceManager.getString(name);
        }
        return value;
    }


    @Override
    public void initialize(Context context, ResultHandler listener) {
        this.listener = listener;
        // listener is stored first because the later settings path reaches
        // RequestPermissionCallback, which reads it from this field rather than from a task.
        showAgreement(context, listener);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results for any other request code are ignored; a match posts a RequestPermissionTask
        // that asks again and then initializes the channel plugin.
        if (requestCode != settingsRequestCode) {
            return;
        }
        post(new RequestPermissionTask(this, activity));
    }

    ResourceManager resourceManager;

    @Override
    protected void onInitialize(Context context) {
        resourceManager = ResourceManager.getInstance(context);
    }

    @Override
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        post(new Runnable() {
            @Override
            public void run() {
                // Closes any pending dialog, then copies the permission array into a list for
                // PermissionUtil; grantResults is not passed on.
                DialogUtils.dismiss();
                ArrayList<String> permissionList = new ArrayList<>(Arrays.asList(permissions));
                //动态权限申请回调
                PermissionUtil.onRequestPermissionsResult(activity, requestCode, permissionList);
            }
        });
    }

    /**
     * 显示隐私协议
     */
    public void showAgreement(Context context, ResultHandler resultHandler) {
        post(new ShowAgreementTask(this, context, resultHandler));
    }

    @Override
    public void loginByThird(Map<String, Object> params, LoginCallback callback) {

    }


    @Override
    public void backgroundLogin(Map<String, Object> params, LoginCallback callback) {

    }


    @Override
    public Map<String, Map<String, String>> getConfigParam() {
        // Always returns null, so callers must allow for a missing map.
        return null;
    }

    @Override
    public void collectRoleInfo(String flag, UserRoleInfoBean userRoleInfoBean) {
    }
}
