/*
 * Runs, through BasicPlugin's post, a fresh permission request for the given activity; when it
 * finishes, RequestPermissionCallback initializes the channel plugin.
 */
package com.meltalix.sdk.plugin.basic;

import android.app.Activity;

import com.meltalix.sdk.plugin.basic.permission.BasicPermissionManager;

class RequestPermissionTask implements Runnable {
    final BasicPlugin plugin;
    final Activity activity;

    RequestPermissionTask(BasicPlugin plugin, Activity activity) {
        this.plugin = plugin;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Passing this lets the callback read both the activity and the plugin once the request
        // ends.
        BasicPermissionManager.getInstance().requestPermissions(activity, new RequestPermissionCallback(this));
    }
}
