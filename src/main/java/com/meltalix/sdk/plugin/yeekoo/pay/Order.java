/*
 * Gson-mapped result of order creation with a code, a message, an info string and the order ID;
 * fromJson parses it and toString serialises it back to JSON. msg stays an empty string when the
 * JSON omits it.
 */
package com.meltalix.sdk.plugin.yeekoo.pay;

import com.google.gson.Gson;
import com.evvivan.sdk.common.proguard.Keep;

public class Order implements Keep {
    public int code;
    public String msg ="";
    public String getInfo;
    public String orderID;

    public static Order fromJson(String json){
        Gson gson=new Gson();
        return gson.fromJson(json, Order.class);
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
