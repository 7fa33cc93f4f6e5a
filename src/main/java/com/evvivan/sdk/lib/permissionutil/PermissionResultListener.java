/*
 * Callbacks of which PermissionUtil calls exactly one per result: all granted, some denied but
 * askable again, or some denied for good.
 */
package com.evvivan.sdk.lib.permissionutil;

import java.util.ArrayList;

/**
 * Outcome of a runtime-permission request, reported by PermissionUtil.
 */
public interface PermissionResultListener {
    /**
     * Every permission in the request is granted.
     */
    void onGranted(int requestCode);

    /**
     * Some are denied and the system would still ask again.
     */
    void onDenied(int requestCode, ArrayList<String> list);

    /**
     * Some are denied and the system will not ask again; only the app's settings page can grant
     * them.
     */
    void onForbidden(int requestCode, ArrayList<String> list);
}
