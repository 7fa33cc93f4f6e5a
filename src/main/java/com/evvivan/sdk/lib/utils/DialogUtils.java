/*
 * Builds an AlertDialog under the light theme from ContextUtils and keeps a static reference to
 * the newest one, so that dismiss can close it from anywhere.
 */
package com.evvivan.sdk.lib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One confirm dialog at a time: the last one shown is kept so dismiss can close it.
 */
public class DialogUtils {
    private static AlertDialog dialog;

    public static void showConfirmDialog(Context context, String message, String positive, String negative,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        // Showing another dialog replaces the kept reference without closing the first, so dismiss
        // reaches only the newest.
        dialog = new AlertDialog.Builder(ContextUtils.getThemeContext(context))
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .setCancelable(false)
                .show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was no longer showing, so a repeat call does nothing.
        dialog = null;
    }
}
