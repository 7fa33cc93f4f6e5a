/*
 * Receives the result of a share started by FaceBookManager.share: a post id, a cancel, or a
 * failure message.
 */
package com.meltalix.sdk.plugin.yeekoo.facebook;

import com.evvivan.sdk.common.proguard.Keep;

public interface OnShareStatusListenter extends Keep {

    void shareFbSuccess(String postId);

    void shareFbCancle();

    void shareFbFail(String message);
}
