/*
 * Lets a plug-in run its set-up once it is given the game activity.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Activity;

public interface OnAppInit {
    void onAppInit(Activity activity);
}
