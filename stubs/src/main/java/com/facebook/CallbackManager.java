/*
 * Stand-in for the Facebook SDK (com.facebook): a sign-in and share service that is not rebuilt
 * here. Login (LoginManager.REQUEST_CODE) and share (ShareDialog.REQUEST_CODE) go out as activity
 * requests; their answers come back through CallbackManager.onActivityResult. RESULT_CANCELED is a
 * cancel; an answer whose data has an "error" extra is that error. A login answer's data gives the
 * account: "user_id" (required), "name", "picture_url", "token", "expires_at" (epoch ms). A share
 * answer's data gives "post_id".
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Handles the answer to one kind of request. */
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        if (callback == null)
            return false;
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
