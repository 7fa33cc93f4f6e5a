/*
 * Callback for the pre-payment step, which reports success or failure with a message string.
 */
package com.meltalix.sdk.plugin.yeekoo.pay;

import com.evvivan.sdk.common.proguard.Keep;

public interface OnPayBeforeListenter extends Keep{

    void onPayBeforeFail(String msg);
    void onPayBeforeSuccess(String msg);

}
