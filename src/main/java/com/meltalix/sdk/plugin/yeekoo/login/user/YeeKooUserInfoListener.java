/*
 * Outcomes of a login attempt: success with the user record, failure, an unbound account, or
 * cancel.
 */
package com.meltalix.sdk.plugin.yeekoo.login.user;

import com.evvivan.sdk.common.proguard.NoProguard;

public interface YeeKooUserInfoListener extends NoProguard {
    public void loginSuccess(YeeKooUserInfo userinfo);

    public void loginFail(String reason);

    public void loginUnBind(String reason);

    public void loginCancle();
}
