/*
 * Reacts to a newer version by showing a dialog over the given activity. Confirming opens the
 * store listing for this app's package, and cancelling only closes the dialog.
 */
package com.meltalix.sdk.plugin.yeekoo.updata;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.meltalix.sdk.plugin.yeekoo.YeekooPlugin;
import com.yeekoo.library.R;

/**
 * Offers a newer version in a dialog; accepting opens the app's store page.
 */
public class CheckCallbackImpl implements UpdateChecker.CheckCallback {
    private final Activity activity;

    /**
     * Keeps the activity that both the dialog and the store intents use.
     */
    public CheckCallbackImpl(YeekooPlugin plugin, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewVersion(String versionName) {
        // Skipped while the activity is finishing, so no dialog is attached to a window that is
        // going away.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.TIPS)
                .setMessage(activity.getString(R.string.update_new_version, versionName))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStore();
                    }
                })
                .show();
    }

    private void openStore() {
        String packageName = activity.getPackageName();
        try {
            // Tries the market scheme first; if no app handles it, the web listing is opened
            // instead. E.g. for package com.example.game, both addresses end in
            // id=com.example.game.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
