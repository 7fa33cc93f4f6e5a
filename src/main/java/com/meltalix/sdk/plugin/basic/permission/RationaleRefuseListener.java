/*
 * Handles the refuse button of the dialog shown after a plain denial, matching the forbidden case:
 * it shows a toast and kills the app's own process.
 */
package com.meltalix.sdk.plugin.basic.permission;

import android.content.DialogInterface;
import android.util.Log;

import com.meltalix.sdk.plugin.basic.BasicPlugin;

class RationaleRefuseListener implements DialogInterface.OnClickListener {
    RationaleRefuseListener(RationaleRunnable rationaleRunnable) {
        this.rationaleRunnable = rationaleRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        Log.d("BasicPermissionManager", "h");
        PermissionRequestCallback requestCallback = rationaleRunnable.requestCallback;
        // A null context skips both the toast and the exit, and the caller's callback is not
        // called here.
        if (requestCallback.context != null) {
            BasicPlugin.getInstance().makeToast("即将退出游戏");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    final RationaleRunnable rationaleRunnable;
}
