/*
 * Resumes start-up after the permission request made by ShowAgreementTask finishes: it closes the
 * DialogUtils dialog, then initializes the channel plugin with the task's context and handler.
 */
package com.meltalix.sdk.plugin.basic;

import android.app.Activity;

import com.meltalix.sdk.plugin.basic.permission.PermissionCallback;
import com.evvivan.sdk.lib.utils.DialogUtils;
import com.evvivan.sdk.plugin.ChannelPlugin;
import com.evvivan.sdk.plugin.PluginManager;

class AgreementPermissionCallback implements PermissionCallback {
    final ShowAgreementTask task;

    AgreementPermissionCallback(ShowAgreementTask task) {
        this.task = task;
    }

    @Override
    public void onFinished() {
        DialogUtils.dismiss();
        ChannelPlugin channelPlugin = (ChannelPlugin) PluginManager.getInstance(task.context).getPlugin(task.plugin.getChannelType());
        // The cast needs task.context to be an Activity; any other Context throws
        // ClassCastException here.
        channelPlugin.initialize((Activity) task.context, task.resultHandler);
    }
}
