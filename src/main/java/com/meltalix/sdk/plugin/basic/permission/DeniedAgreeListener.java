/*
 * Handles the agree button of the forbidden-permission dialog. It closes the dialog and opens the
 * permission settings through PermissionSettings, using the context stored in the shared
 * PermissionRequestCallback.
 */
package com.meltalix.sdk.plugin.basic.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.evvivan.sdk.lib.permissionutil.PermissionSettings;
import com.evvivan.sdk.lib.utils.DialogUtils;

class DeniedAgreeListener implements DialogInterface.OnClickListener {
    DeniedAgreeListener(DeniedPermissionRunnable deniedRunnable) {
        this.deniedRunnable = deniedRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        Log.d("BasicPermissionManager", "m");
        DialogUtils.dismiss();
        // The stored context must be an Activity for this cast to succeed.
        PermissionSettings.open((Activity) deniedRunnable.requestCallback.context);
    }

    final DeniedPermissionRunnable deniedRunnable;
}
