/*
 * Each post starts its own thread, sends the body as UTF-8 JSON to server_url plus the path, and
 * reads the whole reply. The outcome is logged and then, only when a callback was given, delivered
 * on the main thread through onReply or onError. deviceId supplies a stable id that the report
 * bodies carry.
 */
package com.meltalix.sdk.plugin.yeekoo.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.utils.LogUtils;
import com.evvivan.sdk.lib.utils.SpUtils;
import com.evvivan.sdk.plugin.MainThreadUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Posts JSON to the SDK server named by the config's server_url, off the main thread, and hands
 * the reply text to the callback on the main thread.
 */
public class HttpUtils {
    private static final String TAG = "HttpUtils";

    public interface Callback {
        void onReply(String json);

        void onError(String msg);
    }

    public static void post(final String path, final JSONObject body, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // reply is set only on HTTP 200 once the body has been read; error is set on any
                // other status or on an exception.
                String reply = null;
                String error = null;
                try {
                    // The path is joined to the server_url value by plain concatenation, with no
                    // slash added or removed.
                    URL url = new URL(ConfigCache.getInstance().getValue("server_url") + path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connecting and reading each wait at most ten seconds; a timeout lands in the
                    // catch as an error.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // Any status other than 200 becomes an error such as "HTTP 500", and the body
                    // is not read.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        error = "HTTP " + conn.getResponseCode();
                    } else {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] bytes = new byte[4096];
                        int n;
                        // Reads in 4096-byte chunks until the end of the stream, then decodes the
                        // whole buffer as UTF-8 at once, so a multi-byte character split across
                        // two chunks stays intact.
                        while ((n = in.read(bytes)) != -1) {
                            buffer.write(bytes, 0, n);
                        }
                        in.close();
                        reply = buffer.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // String.valueOf turns a missing exception message into the text "null", so
                    // onError always receives a non-null string.
                    error = String.valueOf(e.getMessage());
                }
                LogUtils.log(TAG, path + " -> " + (reply != null ? reply : error));
                // Without a callback, the outcome is only logged.
                if (callback == null) return;
                final String finalReply = reply;
                final String finalError = error;
                // The callback is handed over to run on the main thread, so onReply and onError
                // can touch the UI directly.
                MainThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalReply != null) {
                            callback.onReply(finalReply);
                        } else {
                            callback.onError(finalError);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The device's Android id; a generated id kept in the preferences where there is none.
     */
    static String deviceId(Context context) {
        // Package-private and used for report bodies. ANDROID_ID is used when present; otherwise a
        // random UUID is made once and saved under deviceId, so later calls return the same value.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SpUtils.getString("deviceId");
            // A stored id is reused as it is.
            if (id == null) {
                id = UUID.randomUUID().toString();
                SpUtils.putValue("deviceId", id);
            }
        }
        return id;
    }
}
