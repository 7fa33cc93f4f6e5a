package com.meltalix.sdk.plugin.yeekoo.login.user;

import com.evvivan.sdk.common.component.google.gson.Gson;
import com.evvivan.sdk.common.proguard.NoProguard;

public class YeeKooUserInfo implements NoProguard {
    public String token;
    public String userName;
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
