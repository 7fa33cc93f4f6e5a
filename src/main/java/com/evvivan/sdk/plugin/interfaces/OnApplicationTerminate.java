/*
 * Lets a plug-in act when the application is terminating.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Application;

public interface OnApplicationTerminate {
    void onTerminate(Application application);
}
