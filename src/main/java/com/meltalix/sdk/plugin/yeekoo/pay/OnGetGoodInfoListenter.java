/*
 * Callback for fetching goods information: success delivers the parsed GoodsInfos, failure a
 * message.
 */
package com.meltalix.sdk.plugin.yeekoo.pay;

import com.evvivan.sdk.common.proguard.Keep;

public interface OnGetGoodInfoListenter  extends Keep {
    public void success(GoodsInfos result);
    public void fail(String msg);
}
