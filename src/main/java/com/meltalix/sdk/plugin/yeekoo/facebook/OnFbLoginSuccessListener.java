/*
 * Receives the outcome of FaceBookManager's login: the Graph user id on success, a
 * FacebookException on failure, or a cancel.
 */
package com.meltalix.sdk.plugin.yeekoo.facebook;

import com.facebook.FacebookException;
import com.evvivan.sdk.common.proguard.Keep;

public interface OnFbLoginSuccessListener extends Keep {
    void onError(FacebookException error);

    void onSuccess(String id);

    void onCancel();
}
