/*
 * Lets a plug-in act each time the activity pauses.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Activity;

public interface OnPauseListener {
    void onPause(Activity activity);
}
