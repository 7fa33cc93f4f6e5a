/*
 * Sends login, account binding and device report requests to the SDK server through
 * HttpUtils.post, and sorts each reply by its code into the caller's listener. Types 3 and 4 first
 * go through signIn, which turns the Google or Facebook callbacks into one SocialListener; only a
 * returned id leads on to the server call. Every other type goes straight to the server with the
 * device id alone. A successful login puts the user in ConfigCache and its id and type in SpUtils.
 * bindAccount reads that cached user, so it needs a successful login before it.
 */
package com.meltalix.sdk.plugin.yeekoo.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.facebook.FacebookException;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.gson.Gson;
import com.meltalix.sdk.plugin.yeekoo.facebook.FaceBookManager;
import com.meltalix.sdk.plugin.yeekoo.facebook.OnFbLoginSuccessListener;
import com.meltalix.sdk.plugin.yeekoo.google.GoogleLoginListener;
import com.meltalix.sdk.plugin.yeekoo.google.GoogleLoginManager;
import com.meltalix.sdk.plugin.yeekoo.login.user.UserBindingListener;
import com.meltalix.sdk.plugin.yeekoo.login.user.YeeKooUserInfo;
import com.meltalix.sdk.plugin.yeekoo.login.user.YeeKooUserInfoListener;
import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login (guest by device id for types 0/1, Google for 3, Facebook for 4), account binding and the
 * device report, through the SDK server.
 */
public class LoginUtils {
    /** Server reply code: the social id has no game account. */
    private static final int CODE_UNBOUND = 1001;
    /** Server reply code: the social id is bound to another game account. */
    private static final int CODE_HAS_BIND = 1002;

    /** Receives the social account id of a sign-in, or how it ended without one. */
    private interface SocialListener {
        /**
         * Receives the account id the provider returned. This is the only path that goes on to a
         * server request.
         */
        void onId(String id);

        void onCancel();

        void onError(String msg);
    }

    /**
     * isSwitch reaches signIn as fresh, so a switch asks the provider for an account again. Guest
     * types ignore it.
     */
    public static void login(final Context context, boolean isSwitch, final int type, final YeeKooUserInfoListener listener) {
        // Any type other than 3 or 4 is a device login: 0 and 1, and any other number too.
        if (type != 3 && type != 4) {
            serverLogin(context, type, null, listener);
            return;
        }
        // A cancelled or failed sign-in reaches the caller directly, and no server request is made
        // for it.
        signIn(type, isSwitch, new SocialListener() {
            @Override
            public void onId(String id) {
                serverLogin(context, type, id, listener);
            }

            @Override
            public void onCancel() {
                listener.loginCancle();
            }

            @Override
            public void onError(String msg) {
                listener.loginFail(msg);
            }
        });
    }

    /**
     * socialId is null for device logins. JSONObject.put with a null value removes the key, so the
     * body then carries only type and deviceId.
     */
    private static void serverLogin(Context context, final int type, String socialId, final YeeKooUserInfoListener listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("type", type);
            body.put("deviceId", HttpUtils.deviceId(context));
            body.put("socialId", socialId);
        } catch (JSONException e) {
            listener.loginFail(e.getMessage());
            return;
        }
        HttpUtils.post("/user/login", body, new HttpUtils.Callback() {
            @Override
            public void onReply(String json) {
                // The whole reply is parsed into YeeKooUserInfo, so code and msg are read from the
                // same object as the user fields.
                YeeKooUserInfo userInfo = new Gson().fromJson(json, YeeKooUserInfo.class);
                // Only code 200 stores anything. The user goes to ConfigCache, where bindAccount
                // reads it. userID and loginType go to SpUtils, where payBefore and
                // requestShareInfo read userID back.
                if (userInfo.code == 200) {
                    ConfigCache.getInstance().setUserInfo(userInfo);
                    SpUtils.putValue("userID", userInfo.userId);
                    SpUtils.putValue("loginType", type);
                    listener.loginSuccess(userInfo);
                } else if (userInfo.code == CODE_UNBOUND) {
                    listener.loginUnBind(userInfo.msg);
                } else {
                    listener.loginFail(userInfo.msg);
                }
            }

            @Override
            public void onError(String msg) {
                listener.loginFail(msg);
            }
        });
    }

    public static void bindAccount(Context context, final int type, final UserBindingListener listener) {
        // The user is the one cached by a successful serverLogin. Its userId and token are sent
        // with the bind request.
        final YeeKooUserInfo userInfo = (YeeKooUserInfo) ConfigCache.getInstance().getUserInfo();
        // fresh is always true here, so binding always asks the provider for an account.
        signIn(type, true, new SocialListener() {
            @Override
            public void onId(String id) {
                JSONObject body = new JSONObject();
                try {
                    body.put("type", type);
                    body.put("userId", userInfo.userId);
                    body.put("token", userInfo.token);
                    body.put("socialId", id);
                } catch (JSONException e) {
                    listener.error(-1, e.getMessage());
                    return;
                }
                HttpUtils.post("/user/bind", body, new HttpUtils.Callback() {
                    @Override
                    public void onReply(String json) {
                        YeeKooUserInfo reply = new Gson().fromJson(json, YeeKooUserInfo.class);
                        // On success only the cached user object changes. Type 3 sets
                        // googleBindStatus to "yes" and any other type sets facebookBindStatus.
                        // Nothing is written to SpUtils.
                        if (reply.code == 200) {
                            if (type == 3) {
                                userInfo.googleBindStatus = "yes";
                            } else {
                                userInfo.facebookBindStatus = "yes";
                            }
                            listener.ok(reply.msg);
                        } else if (reply.code == CODE_HAS_BIND) {
                            listener.hasBind(reply.msg);
                        } else {
                            listener.error(reply.code, reply.msg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // -1 is passed wherever there is no server reply code: request failures,
                        // JSON errors and sign-in errors.
                        listener.error(-1, msg);
                    }
                });
            }

            @Override
            public void onCancel() {
                listener.bindCancle();
            }

            @Override
            public void onError(String msg) {
                listener.error(-1, msg);
            }
        });
    }

    /**
     * Signs in with Google (type 3) or Facebook (type 4); fresh asks for the account again.
     */
    private static void signIn(int type, boolean fresh, final SocialListener listener) {
        // Only 3 picks Google; every other type, not just 4, goes to Facebook.
        if (type == 3) {
            GoogleLoginManager.getInstance().login(fresh, new GoogleLoginListener() {
                @Override
                public void onLoginSuccess(GoogleSignInAccount account) {
                    // The Google account id serves as the social id sent to the server.
                    listener.onId(account.getId());
                }

                @Override
                public void onLoginFailed(String error) {
                    listener.onError(error);
                }

                @Override
                public void loginCancle() {
                    listener.onCancel();
                }
            });
        } else {
            FaceBookManager.getInstance().login(fresh, new OnFbLoginSuccessListener() {
                @Override
                public void onError(FacebookException error) {
                    listener.onError(error.getMessage());
                }

                @Override
                public void onSuccess(String id) {
                    listener.onId(id);
                }

                @Override
                public void onCancel() {
                    listener.onCancel();
                }
            });
        }
    }

    /**
     * Posts device details with no callback, so this method reports nothing back to its caller. A
     * JSON error drops the report silently.
     */
    public static void reportDevice(Activity activity) {
        JSONObject body = new JSONObject();
        try {
            body.put("deviceId", HttpUtils.deviceId(activity));
            body.put("packageName", activity.getPackageName());
            body.put("model", Build.MODEL);
            body.put("osVersion", Build.VERSION.RELEASE);
            body.put("channelId", ConfigCache.getInstance().getChannelId());
            body.put("language", ConfigCache.getInstance().getLanguage());
        } catch (JSONException e) {
            return;
        }
        HttpUtils.post("/device/report", body, null);
    }
}
