/*
 * Lets a plug-in release what it holds when the activity is destroyed.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Activity;

public interface OnDestroyListener {
    void onDestroy(Activity activity);
}
