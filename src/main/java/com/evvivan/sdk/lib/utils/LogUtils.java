/*
 * Thin wrappers over android.util.Log at debug, info and error levels; String.valueOf turns a null
 * message into the text "null".
 */
package com.evvivan.sdk.lib.utils;

import android.util.Log;

public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
