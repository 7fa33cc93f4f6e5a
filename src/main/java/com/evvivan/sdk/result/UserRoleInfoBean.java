/*
 * Holds a role's server and role fields as strings, and converts to and from JSON through Gson.
 */
package com.evvivan.sdk.result;

import com.google.gson.Gson;

/**
 * The game role that the game submits.
 */
public class UserRoleInfoBean {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;

    /**
     * Copies by a JSON round trip that matches fields by name; fields declared only by the target
     * type keep their defaults.
     */
    public <T extends UserRoleInfoBean> T copy(Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), type);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
