/*
 * Callback that FaceBookManager.share passes to ShareUtils.requestShareInfo. Success carries the
 * ShareInfo whose URLs choose link or photo sharing; failure carries a message.
 */
package com.meltalix.sdk.plugin.yeekoo.facebook;

import com.evvivan.sdk.common.proguard.Keep;

public interface OnShareInfoListener extends Keep {

    /**
     * 获取成功
     *
     * @param shareInfo
     */
    public void shareinfoSuccess(ShareInfo shareInfo);

    /**
     * 获取失败
     *
     * @param msg
     */
    public void shareError(String msg);
}
