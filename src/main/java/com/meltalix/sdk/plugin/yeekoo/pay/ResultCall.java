/*
 * Gson-mapped payment result with the pay status, a detail message and a status code, built by
 * fromJson and written back as JSON by toString. Unlike the other responses, msg has no default
 * and is null when the JSON omits it.
 */
package com.meltalix.sdk.plugin.yeekoo.pay;

import com.google.gson.Gson;
import com.evvivan.sdk.common.proguard.Keep;

public class ResultCall implements Keep{

    // 支付状态
    public int payResult;
    // 详细信息
    public String msg;
    // 状态码
    public int code;


    public static ResultCall fromJson(String json) {
         Gson gson = new Gson();
         return gson.fromJson(json,ResultCall.class);
     }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
