/*
 * Lets a plug-in receive an activity's result, with its request and result codes.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Activity;
import android.content.Intent;

public interface OnActivityResultListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
