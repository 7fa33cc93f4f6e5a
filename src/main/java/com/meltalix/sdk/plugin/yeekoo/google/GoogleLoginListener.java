/*
 * Callbacks that report a Google sign-in's account, a failure message, or a cancellation.
 */
package com.meltalix.sdk.plugin.yeekoo.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public interface GoogleLoginListener {
    void onLoginSuccess(GoogleSignInAccount account);

    void onLoginFailed(String error);

    void loginCancle();
}
