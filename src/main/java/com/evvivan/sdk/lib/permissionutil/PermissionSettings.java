/*
 * Sends the user to this app's page in the system settings and expects a result back, so the
 * caller can check permissions again on return.
 */
package com.evvivan.sdk.lib.permissionutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens this app's system settings page, where forbidden permissions can be granted.
 */
public class PermissionSettings {
    /**
     * The code the activity result comes back with; BasicPlugin.onActivityResult waits for it.
     */
    private static final int REQUEST_CODE = 1088;

    public static void open(Activity activity) {
        // A "package:" URI with the app's own package name selects this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // startActivityForResult makes the return from settings arrive as an activity result
        // carrying REQUEST_CODE.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
