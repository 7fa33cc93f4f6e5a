/*
 * Holds a user's id and name as public fields, and renders them as JSON through Gson.
 */
package com.evvivan.sdk.plugin.bean;

import com.google.gson.Gson;

/**
 * The logged-in user, as ConfigCache keeps it; its JSON is what the game receives.
 */
public class UserInfo {
    public String userId;
    public String userName;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
