/*
 * Lets a plug-in act each time the activity resumes.
 */
package com.evvivan.sdk.plugin.interfaces;

import android.app.Activity;

public interface OnResumeListener {
    void onResume(Activity activity);
}
