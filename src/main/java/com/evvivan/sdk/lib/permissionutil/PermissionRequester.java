/*
 * Starts a runtime-permission request. It stores the listener under its request code in
 * PermissionUtil's map, then asks the system only for the permissions not yet granted. When
 * nothing is missing, it skips the system dialog and calls PermissionUtil directly, which then
 * reports onGranted.
 */
package com.evvivan.sdk.lib.permissionutil;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for the permissions not granted yet; PermissionUtil reports the answer to the
 * listener registered under the request code.
 */
public class PermissionRequester {
    public static void request(Activity activity, int requestCode, List<String> permissions, PermissionResultListener listener) {
        // Registered before asking, so the result path can find it; any earlier listener under the
        // same code is replaced.
        PermissionUtil.listeners.put(requestCode, listener);
        requestAgain(activity, requestCode, permissions);
    }

    /**
     * Asks again under an earlier request's code; all granted already reports onGranted at once.
     */
    public static void requestAgain(Activity activity, int requestCode, List<String> permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Nothing to ask, so PermissionUtil is called at once with the full list; it finds all
            // of them granted and calls onGranted.
            PermissionUtil.onRequestPermissionsResult(activity, requestCode, new ArrayList<>(permissions));
        } else {
            // Only the missing permissions are asked for. PermissionUtil re-checks each
            // permission's current state, so it can be handed the full list later.
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }
}
