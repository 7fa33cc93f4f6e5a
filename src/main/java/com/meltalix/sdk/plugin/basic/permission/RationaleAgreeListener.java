package com.meltalix.sdk.plugin.basic.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.evvivan.sdk.lib.permissionutil.PermissionRequester;
import com.evvivan.sdk.lib.utils.DialogUtils;

class RationaleAgreeListener implements DialogInterface.OnClickListener {
    RationaleAgreeListener(RationaleRunnable rationaleRunnable) {
        this.rationaleRunnable = rationaleRunnable;
    }

    public void onClick(DialogInterface dialog, int which) {
        Log.d("BasicPermissionManager", "e");
        DialogUtils.dismiss();
        PermissionRequestCallback requestCallback = rationaleRunnable.requestCallback;
        // The context must be an Activity. It asks again for the same permission list with the
        // manager's request code.
        PermissionRequester.requestAgain((Activity) requestCallback.context, requestCallback.manager.requestCode, requestCallback.permissions);
    }

    final RationaleRunnable rationaleRunnable;
}
