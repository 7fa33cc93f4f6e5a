/*
 * Single, lazily created instance that starts the runtime permission flow. It builds the list of
 * required permissions and passes it to PermissionRequester with a fixed request code. The outcome
 * goes to a PermissionRequestCallback, which posts the granted, denied or forbidden handling to
 * the main thread. It also maps permissions to the short labels shown in the forbidden-permission
 * dialog.
 */
package com.meltalix.sdk.plugin.basic.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.evvivan.sdk.lib.permissionutil.PermissionRequester;
import com.evvivan.sdk.plugin.MainThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BasicPermissionManager {

    /**
     * 权限管理单例
     */
    private static BasicPermissionManager instance;

    private BasicPermissionManager() {
    }

    /**
     * 构建必须系统权限列表
     *
     * @return 系统权限列表
     */
    private ArrayList buildRequiredPermissions() {
        ArrayList<String> permissions = new ArrayList<String>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        // READ_EXTERNAL_STORAGE is added only on API 28 (P) and later, while phone state and write
        // storage are added on every version, so the list holds two or three entries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return permissions;
    }

    /**
     * 请求权限
     *
     * @param context  上下文对象
     * @param callback 结束回调
     */
    public void requestPermissions(final Context context, final PermissionCallback callback) {
        Log.d(TAG, "a");
        final ArrayList permissions = buildRequiredPermissions();
        // An empty list skips the request and reports completion directly, posted to the main
        // thread like the other outcomes.
        if (permissions.size() > 0) {
            Log.d(TAG, "b");
            // The context is cast to Activity, so a non-Activity context throws ClassCastException
            // here. The callback keeps this manager, the caller's callback, the context and the
            // list, so later dialogs can ask again or open settings.
            PermissionRequester.request((Activity) context, requestCode, permissions, new PermissionRequestCallback(this, callback, context, permissions));
        } else {
            MainThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "p");
                    callback.onFinished();
                }
            });
        }
    }

    /**
     * 获取权限描述
     *
     * @param permission 权限
     * @return 描述
     */
    final String getPermissionDescription(String permission) {
        // Both storage permissions map to the same label, which lets DeniedPermissionRunnable list
        // storage once. The map is rebuilt on each call.
        Map<String, String> permissionDescriptionMap = new HashMap<String, String>();
        permissionDescriptionMap.put(Manifest.permission.READ_PHONE_STATE, "電話");
        permissionDescriptionMap.put(Manifest.permission.READ_EXTERNAL_STORAGE, "储存空間");
        permissionDescriptionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "储存空間");

        if (permissionDescriptionMap.containsKey(permission)) {
            return permissionDescriptionMap.get(permission);
        }

        return "";
    }

    /**
     * 获取实例对象
     *
     * @return 实例对象
     */
    public static BasicPermissionManager getInstance() {
        // Created on the first call and returned unchanged on every later call.
        if (instance == null) {
            instance = new BasicPermissionManager();
        }
        return instance;
    }

    private static final String TAG = "BasicPermissionManager";

    /**
     * 请求码
     */
    final int requestCode = 1;
}
