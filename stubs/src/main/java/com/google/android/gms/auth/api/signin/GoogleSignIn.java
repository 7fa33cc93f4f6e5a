/*
 * Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): a sign-in service that is
 * not rebuilt here. The sign-in request is an activity request (action ACTION_SIGN_IN); its answer
 * is the Intent handed back to onActivityResult, whose string extra "id" is the account. No data
 * is SIGN_IN_CANCELLED; data without "id" fails with its int extra "statusCode" (SIGN_IN_CANCELLED
 * when absent). The last account signed in stays until signOut.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    static GoogleSignInAccount lastAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    /**
     * The account lives only in a static field, so a new process starts signed out, unlike Google
     * Sign-In, which keeps it on the device.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            int status = data == null ? GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    : data.getIntExtra("statusCode", GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
            return new Task<>(null, new ApiException(status));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"));
        return new Task<>(lastAccount, null);
    }
}
