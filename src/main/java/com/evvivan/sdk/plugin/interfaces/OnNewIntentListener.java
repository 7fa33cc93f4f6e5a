/*
 * Lets a plug-in receive a new intent delivered to the running activity.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.content.Intent;

public interface OnNewIntentListener {
    void onNewIntent(Intent intent);
}
