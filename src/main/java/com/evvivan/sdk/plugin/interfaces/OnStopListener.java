/*
 * Lets a plug-in act each time the activity stops.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Activity;

public interface OnStopListener {
    void onStop(Activity activity);
}
