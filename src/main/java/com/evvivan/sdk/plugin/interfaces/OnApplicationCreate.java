/*
 * Lets a plug-in act when the application object is created.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Application;

public interface OnApplicationCreate {
    void onApplicationCreate(Application application);
}
