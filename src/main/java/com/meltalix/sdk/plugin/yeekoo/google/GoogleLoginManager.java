/*
 * Wraps Google Sign-In in one shared manager whose state persists between calls. init builds the
 * sign-in client from a manifest metadata value and keeps the context, which later calls cast to
 * Activity. login either returns the cached account at once, or starts the sign-in screen, signing
 * out first when asked. The host activity must pass its onActivityResult here; the result is
 * parsed and cached, and then reported to the listener from the latest login call. Expected order
 * is getInstance, init, optionally loadLastSignedInAccount, then login and onActivityResult.
 */
package com.meltalix.sdk.plugin.yeekoo.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evvivan.sdk.lib.utils.DensityUtils;
import com.evvivan.sdk.lib.utils.LogUtils;
import com.evvivan.sdk.plugin.MainThreadUtils;


public class GoogleLoginManager {
    private static final String TAG = "GoogleLoginManager";

    /**
     * Request code that marks this class's sign-in result; onActivityResult ignores any other
     * code.
     */
    private static int RC_SIGN_IN = 1000;

    private Context context;
    private GoogleSignInClient signInClient;
    /**
     * Each login call replaces this, so a pending sign-in result goes only to the most recent
     * caller.
     */
    GoogleLoginListener listener;
    /**
     * Cached account: set by loadLastSignedInAccount or a successful sign-in and cleared on
     * logout; while non-null, login(false) shows no UI.
     */
    private GoogleSignInAccount account;

    private static GoogleLoginManager instance;


    private GoogleLoginManager() {
    }

    /**
     * Creates the shared manager lazily on first use; init must still run before login.
     */
    public static GoogleLoginManager getInstance() {
        if (instance == null) {
            synchronized (GoogleLoginManager.class) {
                if (instance == null) {
                    instance = new GoogleLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * The context must be an Activity, since login casts it to start the sign-in intent and to
     * scope the sign-out listener.
     */
    public void init(Context context) {
        this.context = context;
        String token = DensityUtils.getMetaData(context, "com.google.sdk.GoogleLoginToken");
        LogUtils.log(TAG, token);
        // Requests an ID token for the manifest value plus the email, on top of default sign-in.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(token)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(this.context, gso);
    }

    /**
     * Only the cached-account branch answers synchronously; the intent paths answer later through
     * onActivityResult.
     */
    public void login(boolean isLogout, GoogleLoginListener loginListener) {
        this.listener = loginListener;
        if (isLogout) {
            // Cleared before sign-out finishes, so a login(false) made in the meantime cannot
            // return the old account.
            account = null;
            LogUtils.log(TAG, "google logout success");
            // The Activity overload ties the listener to that activity, so the Tasks API drops it
            // when the activity stops.
            signInClient.signOut().addOnCompleteListener((Activity) context, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    LogUtils.log(TAG, "google logout success ok");
                    // The sign-in intent is launched through MainThreadUtils once sign-out completes,
                    // whatever its result.
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent signInIntent = signInClient.getSignInIntent();
                            ((Activity) context).startActivityForResult(signInIntent, RC_SIGN_IN);
                        }
                    });
                }
            });
        } else {
            if (account != null) {
                LogUtils.log(TAG, "google login");
                // Reports through the loginListener argument, which has just been stored as
                // listener.
                loginListener.onLoginSuccess(account);
            } else {
                LogUtils.log(TAG, "google login1");
                Intent signInIntent = signInClient.getSignInIntent();
                ((Activity) context).startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        }

    }

    /**
     * Stores null when nothing is saved on the device; calling this before login lets login(false)
     * finish without UI.
     */
    public void loadLastSignedInAccount(Activity activity) {
        LogUtils.log(TAG, "existingSignedId");
        account = GoogleSignIn.getLastSignedInAccount(activity);
    }

    /**
     * The resultCode is not checked, because the task built from data already carries success or
     * failure.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * Example: the user backs out, the status is SIGN_IN_CANCELLED and loginCancle runs; any other
     * status calls onLoginFailed with the fixed message.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        LogUtils.log(TAG, "google handleSignInResult");
        try {
            // If this throws, the assignment is skipped and account keeps its earlier value.
            account = completedTask.getResult(ApiException.class);
            // With no listener the account is still cached for a later login(false).
            if (listener != null) {
                LogUtils.log(TAG, "google handleSignInResult1");
                if (account != null) {
                    LogUtils.log(TAG, "google handleSignInResult2");
                    listener.onLoginSuccess(account);
                } else {
                    LogUtils.log(TAG, "google handleSignInResult3");
                    listener.onLoginFailed("網絡異常");
                }
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            if (listener != null) {
                if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                    listener.loginCancle();
                } else {
                    listener.onLoginFailed("網絡異常");
                }
            }

        }
    }


}
