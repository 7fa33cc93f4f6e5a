package com.meltalix.sdk.plugin.basic.permission;

/**
 * 权限请求回调
 */
public interface PermissionCallback {
    /**
     * 权限处理完毕
     */
    public void onFinished();
}
