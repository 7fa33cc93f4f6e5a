/*
 * Maps the state of a request's permissions to one callback on the listener that
 * PermissionRequester registered under the same code. It re-reads each permission's current state
 * instead of trusting the grant results, so it gives the same answer whether the system dialog was
 * shown or skipped.
 */
package com.evvivan.sdk.lib.permissionutil;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the permission state after a request into one call on that request's listener.
 */
public class PermissionUtil {
    /**
     * Package-private so PermissionRequester can fill it. Entries are never removed, so a code's
     * listener stays until another request replaces it.
     */
    static final Map<Integer, PermissionResultListener> listeners = new HashMap<>();

    /**
     * activity is the Activity that asked. Nothing happens for a code no request registered.
     */
    public static void onRequestPermissionsResult(Object activity, int requestCode, ArrayList<String> permissions) {
        PermissionResultListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        // The caller must pass an Activity; any other object makes this cast throw.
        Activity host = (Activity) activity;
        ArrayList<String> denied = new ArrayList<>();
        boolean forbidden = false;
        for (String permission : permissions) {
            if (host.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                // A denied permission for which no rationale would be shown counts as forbidden.
                // One such permission makes the whole result forbidden: CAMERA denied but askable,
                // plus STORAGE denied for good, gives onForbidden with both.
                forbidden |= !host.shouldShowRequestPermissionRationale(permission);
            }
        }
        // Checked in this order, so forbidden wins over denied, and onGranted needs every
        // permission granted.
        if (denied.isEmpty()) {
            listener.onGranted(requestCode);
        } else if (forbidden) {
            listener.onForbidden(requestCode, denied);
        } else {
            listener.onDenied(requestCode, denied);
        }
    }
}
