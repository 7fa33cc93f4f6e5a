/*
 * Lets a plug-in act each time the activity starts.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Activity;

public interface OnStartListener {
    void onStart(Activity activity);
}
