/*
 * Callback for the final payment outcome: onSuccess carries one of the numbered status codes below
 * together with a message, and onFail carries only a message. Codes 1 through 8 are named here,
 * including failure states that still arrive through onSuccess.
 */
package com.meltalix.sdk.plugin.yeekoo.pay;

import com.evvivan.sdk.common.proguard.Keep;

public interface OnResultCallListenter  extends Keep  {
    int PAY_VERIFICATION_IN_PROGRESS = 1;//支付验证中
    int PAY_SUCCESS = 2;//支付成功
    int PAY_FAIL = 3;//支付失败
    int PAY_ORDER_CREDENTIALS_USED = 4;//订单凭证已经被使用
    int PAY_ORDER_NOT_RECEIVE_CREDENTIALS = 5;//订单凭证未领取
    int PAY_ORDER_NOT_EXIST = 6;//订单没有找到
    int PAY_ORDER_HAD_FIND_NOT_ALLOW = 7;//订单已找到,但是不允许领取
    int PAY_ORDER_REQUEST_FAIL = 8;//订单请求失败
    void onSuccess(int payResult, String msg);
    void onFail(String msg);
}
