/*
 * Outcomes of an account-binding attempt: an error with a code, already bound, success, or cancel.
 */
package com.meltalix.sdk.plugin.yeekoo.login.user;

import com.evvivan.sdk.common.proguard.NoProguard;

public interface UserBindingListener extends NoProguard {
    void error(int code, String message);

    void hasBind(String message);

    void ok(String message);

    void bindCancle();
}
