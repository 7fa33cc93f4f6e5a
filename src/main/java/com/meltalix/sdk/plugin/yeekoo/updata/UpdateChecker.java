/*
 * Sends the installed package name, version code and version name to the server's /app/version
 * path, then compares the reply's versionCode with the installed one. A higher code calls back
 * with the reply's versionName. An equal or lower code, a malformed reply or a failed request is
 * only logged.
 */
package com.meltalix.sdk.plugin.yeekoo.updata;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meltalix.sdk.plugin.yeekoo.util.HttpUtils;
import com.evvivan.sdk.lib.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the SDK server for the app's latest version and tells the callback when it is newer than
 * the installed one.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    public interface CheckCallback {
        void onNewVersion(String versionName);
    }

    public void checkUpdate(Activity activity, final CheckCallback callback) {
        final PackageInfo info;
        JSONObject body = new JSONObject();
        try {
            // Reads this app's own package info; if that or building the body fails, the error is
            // logged and no request is sent.
            info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            body.put("packageName", info.packageName);
            body.put("versionCode", info.versionCode);
            body.put("versionName", info.versionName);
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            LogUtils.error(TAG, e.getMessage());
            return;
        }
        HttpUtils.post("/app/version", body, new HttpUtils.Callback() {
            @Override
            public void onReply(String json) {
                try {
                    JSONObject latest = new JSONObject(json);
                    // Only a strictly greater code counts: installed 12 with a reply of 13 calls
                    // back, while a reply of 12 does nothing. A reply missing either key throws
                    // JSONException, which is logged.
                    if (latest.getInt("versionCode") > info.versionCode) {
                        callback.onNewVersion(latest.getString("versionName"));
                    }
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                LogUtils.error(TAG, msg);
            }
        });
    }
}
