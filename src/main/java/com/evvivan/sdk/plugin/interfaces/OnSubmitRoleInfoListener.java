/*
 * Lets a plug-in receive the role information the game submits.
 */
package com.evvivan.sdk.plugin.interfaces;

import com.evvivan.sdk.result.UserRoleInfoBean;

public interface OnSubmitRoleInfoListener {
    void OnSubmitRoleInfo(UserRoleInfoBean roleInfoBean);
}
