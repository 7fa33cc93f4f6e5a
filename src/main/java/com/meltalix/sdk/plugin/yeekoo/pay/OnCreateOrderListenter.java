/*
 * Callback for order creation: success delivers the parsed Order, failure a message.
 */
package com.meltalix.sdk.plugin.yeekoo.pay;

import com.evvivan.sdk.common.proguard.Keep;

public interface OnCreateOrderListenter extends Keep {
    void onCreateSuccess(Order order);
    void onCreateFail(String msg);
}
