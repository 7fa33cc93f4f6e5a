/*
 * Lets a plug-in receive a permission request's outcome: the request code, the permissions and
 * their grant results.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Activity;

public interface OnRequestPermissionsResultListener {
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
