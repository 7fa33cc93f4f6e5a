/*
 * Stand-in for the Facebook SDK's LoginManager (see com.facebook.CallbackManager): login is an
 * activity request whose answer becomes the current AccessToken.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 64206;
    private static final long DEFAULT_LIFETIME_MS = 60L * 24 * 3600 * 1000;
    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null)
            instance = new LoginManager();
        return instance;
    }

    public void logOut() {
        // Only the token is cleared; the SDK's `logOut` also clears the current `Profile`.
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (data != null && data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (data == null || data.getStringExtra("user_id") == null) {
                    callback.onError(new FacebookException("no account in the login result"));
                } else {
                    // A missing "token" extra yields a token with a null string, which the SDK's
                    // `AccessToken` constructor rejects.
                    AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("user_id"),
                            data.getStringExtra("name"), data.getStringExtra("picture_url"),
                            data.getLongExtra("expires_at", System.currentTimeMillis() + DEFAULT_LIFETIME_MS));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
