/*
 * Finishes the repeated permission request started after an activity result by initializing the
 * channel plugin, using the activity from the task and the listener stored on BasicPlugin.
 */
package com.meltalix.sdk.plugin.basic;

import com.meltalix.sdk.plugin.basic.permission.PermissionCallback;
import com.evvivan.sdk.plugin.ChannelPlugin;
import com.evvivan.sdk.plugin.PluginManager;

class RequestPermissionCallback implements PermissionCallback {
    final RequestPermissionTask task;

    RequestPermissionCallback(RequestPermissionTask task) {
        this.task = task;
    }

    @Override
    public void onFinished() {
        ChannelPlugin channelPlugin = (ChannelPlugin) PluginManager.getInstance(task.activity).getPlugin(task.plugin.getChannelType());
        // Unlike AgreementPermissionCallback, this takes the handler from plugin.listener, so
        // initialize must have run first.
        channelPlugin.initialize(task.activity, task.plugin.listener);
    }
}
