/*
 * Gson-mapped result of the pre-payment request: a code, a message, an info string and an integer
 * type for that info. fromJson parses a JSON string, toString writes the object back as JSON, and
 * msg stays empty when the JSON omits it.
 */
package com.meltalix.sdk.plugin.yeekoo.pay;

import com.google.gson.Gson;
import com.evvivan.sdk.common.proguard.Keep;

public class PayBeforeResult implements Keep{
    public String msg = "";
    public int code;
    public String getInfo;
    public int  getInfoType;

    public static PayBeforeResult fromJson(String json){
        Gson gson=new Gson();
        return gson.fromJson(json, PayBeforeResult.class);
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }


}
