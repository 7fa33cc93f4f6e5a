/*
 * Lets a plug-in react to a new configuration of the activity.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.content.res.Configuration;

public interface OnConfigurationChangedListener {
    void onConfigurationChanged(Configuration newConfig);
}
