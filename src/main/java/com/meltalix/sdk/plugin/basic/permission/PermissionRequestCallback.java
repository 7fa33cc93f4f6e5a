package com.meltalix.sdk.plugin.basic.permission;

import android.content.Context;
import android.util.Log;

import com.evvivan.sdk.lib.permissionutil.PermissionResultListener;
import com.evvivan.sdk.plugin.MainThreadUtils;

import java.util.ArrayList;

/**
 * 权限请求回调类
 */
class PermissionRequestCallback implements PermissionResultListener {
    /**
     * 构造
     *
     * @param manager     权限管理类
     * @param callback    回调接口
     * @param context     上下文
     * @param permissions 权限列表
     */
    PermissionRequestCallback(BasicPermissionManager manager, PermissionCallback callback, Context context, ArrayList permissions) {
        // Keeps the context and the permission list so later dialogs can retry the same request.
        this.manager = manager;
        this.callback = callback;
        this.context = context;
        this.permissions = permissions;
    }

    /**
     * 所有权限获得
     *
     * @param requestCode 请求码
     */
    @Override
    public void onGranted(int requestCode) {
        // Each result is posted to the UI thread because the follow-up tasks show or dismiss
        // dialogs. The request code is ignored in all three results.
        Log.d("BasicPermissionManager", "c");
        MainThreadUtils.post(new PermissionGrantedTask(this));
    }

    /**
     * 被拒绝
     *
     * @param requestCode 请求码
     * @param list        拒绝列表
     */
    @Override
    public void onDenied(int requestCode, ArrayList<String> list) {
        Log.d("BasicPermissionManager", "e");
        // A denial leads to the rationale dialog, which can ask again.
        MainThreadUtils.post(new RationaleRunnable(this));
    }

    /**
     * 已经禁止
     *
     * @param requestCode 请求码
     * @param list        拒绝列表
     */
    @Override
    public void onForbidden(int requestCode, ArrayList<String> list) {
        Log.d("BasicPermissionManager", "i");
        // Forbidden permissions are listed in a dialog that offers the settings screen.
        MainThreadUtils.post(new DeniedPermissionRunnable(this, list));
    }

    /**
     * 权限管理类
     */
    final BasicPermissionManager manager;
    /**
     * 回调接口
     */
    final PermissionCallback callback;
    /**
     * 上下文
     */
    final Context context;
    /**
     * 权限列表
     */
    final ArrayList permissions;
}
