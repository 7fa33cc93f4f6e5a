/*
 * Carries the context and result handler from BasicPlugin.showAgreement into a permission request;
 * AgreementPermissionCallback reads these fields once the request finishes to initialize the
 * channel plugin.
 */
package com.meltalix.sdk.plugin.basic;

import android.content.Context;

import com.meltalix.sdk.plugin.basic.permission.BasicPermissionManager;
import com.evvivan.sdk.plugin.ResultHandler;

class ShowAgreementTask implements Runnable {
    final BasicPlugin plugin;
    final Context context;
    final ResultHandler resultHandler;

    ShowAgreementTask(BasicPlugin plugin, Context context, ResultHandler resultHandler) {
        this.plugin = plugin;
        this.context = context;
        this.resultHandler = resultHandler;
    }

    @Override
    public void run() {
        // context must be an Activity, since the callback casts it to one.
        BasicPermissionManager.getInstance().requestPermissions(context, new AgreementPermissionCallback(this));
    }

}
