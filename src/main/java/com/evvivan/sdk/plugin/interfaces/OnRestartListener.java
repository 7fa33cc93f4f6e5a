/*
 * Lets a plug-in act when a stopped activity restarts.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Activity;

public interface OnRestartListener {
    void onRestart(Activity activity);
}
