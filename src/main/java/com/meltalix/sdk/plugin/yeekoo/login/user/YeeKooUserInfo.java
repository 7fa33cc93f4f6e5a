/*
 * User record extending UserInfo with a token, a result code and message, and per-provider bind
 * statuses that the views compare with "yes" and "no". toString writes every field as JSON via
 * Gson.
 */
package com.meltalix.sdk.plugin.yeekoo.login.user;

import com.google.gson.Gson;
import com.evvivan.sdk.common.proguard.NoProguard;
import com.evvivan.sdk.plugin.bean.UserInfo;

public class YeeKooUserInfo extends UserInfo implements NoProguard {
    public String token;
    public String msg = "";
    public int code;
    public String googleBindStatus;
    public String facebookBindStatus;
    public String appleBindStatus;
    public String gamecenterBindStatus;


    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
