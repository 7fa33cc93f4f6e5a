/*
 * Combines start-up and config access with the user calls: login through a third party or in the
 * background, each answered through a LoginCallback, and role reports filed under a flag string.
 */
package com.evvivan.sdk.plugin.interfaces.pluginsinterface;

import com.evvivan.sdk.plugin.LoginCallback;
import com.evvivan.sdk.result.UserRoleInfoBean;

import java.util.Map;

/**
 * The basic service with its user calls.
 */
public interface UserPlugin extends BasicService, BasicInterface {
    void loginByThird(Map<String, Object> params, LoginCallback callback);

    void backgroundLogin(Map<String, Object> params, LoginCallback callback);

    void collectRoleInfo(String flag, UserRoleInfoBean userRoleInfoBean);
}
