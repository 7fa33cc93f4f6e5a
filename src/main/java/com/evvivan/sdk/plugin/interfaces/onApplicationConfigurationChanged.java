/*
 * Lets a plug-in react to a configuration change at the application level.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.content.res.Configuration;

public interface onApplicationConfigurationChanged {
    void onApplicationConfigurationChanged(Configuration newConfig);
}
