/*
 * Runs on the main thread after the requester reports permissions as forbidden. With a non-empty
 * list it replaces any open dialog with a confirm dialog whose text is a title followed by one
 * line per distinct permission label. Agree leads to settings and refuse exits the process. With
 * an empty list it closes the dialog and reports completion to the caller.
 */
package com.meltalix.sdk.plugin.basic.permission;

import android.util.Log;

import com.meltalix.sdk.plugin.basic.BasicPlugin;
import com.evvivan.sdk.lib.utils.DialogUtils;

import java.util.ArrayList;

class DeniedPermissionRunnable implements Runnable {
    DeniedPermissionRunnable(PermissionRequestCallback requestCallback, ArrayList deniedPermissions) {
        this.requestCallback = requestCallback;
        this.deniedPermissions = deniedPermissions;
    }

    public void run() {
        Log.d("BasicPermissionManager", "j");
        if (deniedPermissions.size() > 0) {
            Log.d("BasicPermissionManager", "k");
            DialogUtils.dismiss();

            String title = BasicPlugin.getInstance().getString("request_forbid_permission_title");

            StringBuilder msg = new StringBuilder();
            for (String permission : (ArrayList<String>) deniedPermissions) {
                // Labels are deduplicated by substring search over the text built so far. For
                // example, [READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE]
                // yields two lines, because both storage permissions share one label.
                if (msg.indexOf(requestCallback.manager.getPermissionDescription(permission)) == -1) {
                    msg.append("\n").append(requestCallback.manager.getPermissionDescription(permission));
                }
            }

            Log.d("BasicPermissionManager", "l");
            DialogUtils.showConfirmDialog(requestCallback.context, title + msg, BasicPlugin.getInstance().getString("agree_title"), BasicPlugin.getInstance().getString("agree_not_title"), new DeniedAgreeListener(this), new DeniedRefuseListener(this));
        } else {
            Log.d("BasicPermissionManager", "o");
            DialogUtils.dismiss();
            requestCallback.callback.onFinished();
        }
    }

    final PermissionRequestCallback requestCallback;
    final ArrayList deniedPermissions;
}
