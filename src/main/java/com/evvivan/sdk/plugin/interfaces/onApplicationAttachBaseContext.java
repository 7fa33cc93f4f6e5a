/*
 * Lets a plug-in see the application's base context when it is attached.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.content.Context;

public interface onApplicationAttachBaseContext {
    void onApplicationAttachBaseContext(Context context);
}
