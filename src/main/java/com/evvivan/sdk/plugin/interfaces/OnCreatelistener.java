/*
 * Lets a plug-in act when the activity is created, with its saved state.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Activity;
import android.os.Bundle;

public interface OnCreatelistener {
    void onCreate(Activity activity, Bundle savedInstanceState);
}
