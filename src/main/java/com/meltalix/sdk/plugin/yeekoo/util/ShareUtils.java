/*
 * Posts a share key with the stored user id to the SDK server. The parsed ShareInfo reaches the
 * listener only when its code is 200; JSON, request and server errors all end in shareError.
 */
package com.meltalix.sdk.plugin.yeekoo.util;

import android.app.Activity;

import com.meltalix.sdk.plugin.yeekoo.facebook.OnShareInfoListener;
import com.meltalix.sdk.plugin.yeekoo.facebook.ShareInfo;
import com.evvivan.sdk.lib.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the SDK server for the content to share under a key.
 */
public class ShareUtils {

    public static void requestShareInfo(Activity activity, String key, final OnShareInfoListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("key", key);
            // userID is the id a successful login stored in SpUtils; before any login, it is
            // whatever SpUtils returns for a missing key.
            body.put("userId", SpUtils.getString("userID"));
        } catch (JSONException e) {
            listener.shareError(e.getMessage());
            return;
        }
        HttpUtils.post("/share/info", body, new HttpUtils.Callback() {
            @Override
            public void onReply(String json) {
                ShareInfo shareInfo = ShareInfo.fromJson(json);
                if (shareInfo.code == 200) {
                    listener.shareinfoSuccess(shareInfo);
                } else {
                    // Any code other than 200 fails with the msg from the server's reply.
                    listener.shareError(shareInfo.msg);
                }
            }

            @Override
            public void onError(String msg) {
                listener.shareError(msg);
            }
        });
    }
}
