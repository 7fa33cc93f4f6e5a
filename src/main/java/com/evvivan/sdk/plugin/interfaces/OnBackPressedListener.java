/*
 * Lets a plug-in handle the activity's back key press; the call takes no arguments.
 */
package com.evvivan.sdk.plugin.interfaces;


public interface OnBackPressedListener {
    void onBackPressed();
}
