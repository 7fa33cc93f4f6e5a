/*
 * Posted to the main thread when all requested permissions are granted. It closes any permission
 * dialog still showing, then tells the caller's PermissionCallback that handling is finished.
 */
package com.meltalix.sdk.plugin.basic.permission;

import android.util.Log;

import com.evvivan.sdk.lib.utils.DialogUtils;

class PermissionGrantedTask implements Runnable {
    PermissionGrantedTask(PermissionRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    public void run() {
        Log.d("BasicPermissionManager", "d");
        DialogUtils.dismiss();
        requestCallback.callback.onFinished();
    }

    final PermissionRequestCallback requestCallback;
}
