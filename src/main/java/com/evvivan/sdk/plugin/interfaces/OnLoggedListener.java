/*
 * Lets a plug-in react once a user has logged in; no data comes with it.
 */
package com.evvivan.sdk.plugin.interfaces;


public interface OnLoggedListener {
    void onUserLoggedIn();
}
