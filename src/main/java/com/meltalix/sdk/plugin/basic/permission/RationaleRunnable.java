/*
 * Posted to the main thread when permissions are denied but can still be asked for. It replaces
 * any open dialog with a confirm dialog whose texts are looked up from BasicPlugin by key. Agree
 * asks again for the same list through RationaleAgreeListener, and refuse exits through
 * RationaleRefuseListener.
 */
package com.meltalix.sdk.plugin.basic.permission;

import android.util.Log;

import com.meltalix.sdk.plugin.basic.BasicPlugin;
import com.evvivan.sdk.lib.utils.DialogUtils;

class RationaleRunnable implements Runnable {
    RationaleRunnable(PermissionRequestCallback requestCallback) {
        this.requestCallback = requestCallback;
    }

    public void run() {
        Log.d("BasicPermissionManager", "h");
        DialogUtils.dismiss();
        DialogUtils.showConfirmDialog(requestCallback.context, BasicPlugin.getInstance().getString("request_permission_title"),
                BasicPlugin.getInstance().getString("agree_title"),
                BasicPlugin.getInstance().getString("agree_not_title"),
                new RationaleAgreeListener(this),
                new RationaleRefuseListener(this));
    }

    final PermissionRequestCallback requestCallback;
}
