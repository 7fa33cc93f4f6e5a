/*
 * Builds JSON bodies for three payment requests and posts them through HttpUtils.post. payBefore
 * reads the user id that a successful login stored in SpUtils; createOrder and resultCall take it
 * as an argument. createOrder and resultCall parse the reply into Order or ResultCall and pass the
 * result on only when its code is 200. Every JSON error, request error or other code ends in the
 * listener's fail callback.
 */
package com.meltalix.sdk.plugin.yeekoo.util;

import android.app.Activity;

import com.meltalix.sdk.plugin.yeekoo.pay.OnCreateOrderListenter;
import com.meltalix.sdk.plugin.yeekoo.pay.OnPayBeforeListenter;
import com.meltalix.sdk.plugin.yeekoo.pay.OnResultCallListenter;
import com.meltalix.sdk.plugin.yeekoo.pay.Order;
import com.meltalix.sdk.plugin.yeekoo.pay.ResultCall;
import com.evvivan.sdk.lib.utils.SpUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment calls to the SDK server: how a product is paid, order creation and the
 * verification of a Google Play purchase.
 */
public class PayUtils {

    /**
     * Hands the raw reply (a PayBeforeResult) to the listener; only a failed request fails.
     */
    public static void payBefore(Activity activity, Map<String, Object> params, final OnPayBeforeListenter listener) {
        // The caller's map seeds the body. A userId key in it is overwritten by the stored userID.
        JSONObject body = new JSONObject(params);
        try {
            body.put("userId", SpUtils.getString("userID"));
        } catch (JSONException e) {
            listener.onPayBeforeFail(e.getMessage());
            return;
        }
        HttpUtils.post("/pay/before", body, new HttpUtils.Callback() {
            @Override
            public void onReply(String json) {
                listener.onPayBeforeSuccess(json);
            }

            @Override
            public void onError(String msg) {
                listener.onPayBeforeFail(msg);
            }
        });
    }

    public static void createOrder(Activity activity, String cpExtra, String sku, String userId, String count,
                                   String cpOrderId, int getInfoType, final OnCreateOrderListenter listener) {
        JSONObject body = new JSONObject();
        try {
            body.put("cpExtra", cpExtra);
            body.put("productId", sku);
            body.put("userId", userId);
            // count is sent as the string the caller gave, not as a number.
            body.put("count", count);
            body.put("cpOrderId", cpOrderId);
            body.put("getInfoType", getInfoType);
        } catch (JSONException e) {
            listener.onCreateFail(e.getMessage());
            return;
        }
        HttpUtils.post("/pay/order", body, new HttpUtils.Callback() {
            @Override
            public void onReply(String json) {
                Order order = Order.fromJson(json);
                // Any code other than 200 fails with the msg from the server's reply.
                if (order.code == 200) {
                    listener.onCreateSuccess(order);
                } else {
                    listener.onCreateFail(order.msg);
                }
            }

            @Override
            public void onError(String msg) {
                listener.onCreateFail(msg);
            }
        });
    }

    public static void resultCall(Activity activity, String orderId, String userId, String paySn, String purchaseJson,
                                  String signature, final OnResultCallListenter listener) {
        JSONObject body = new JSONObject();
        try {
            // The key is orderID with a capital ID, unlike userId beside it. Each key must keep
            // its exact spelling.
            body.put("orderID", orderId);
            body.put("userId", userId);
            body.put("paySn", paySn);
            // The purchase JSON and its signature are sent as the strings given, for the server to
            // verify the Google Play purchase.
            body.put("purchase", purchaseJson);
            body.put("signature", signature);
        } catch (JSONException e) {
            listener.onFail(e.getMessage());
            return;
        }
        HttpUtils.post("/pay/verify", body, new HttpUtils.Callback() {
            @Override
            public void onReply(String json) {
                ResultCall result = ResultCall.fromJson(json);
                if (result.code == 200) {
                    // Success hands over both payResult and msg from the parsed reply.
                    listener.onSuccess(result.payResult, result.msg);
                } else {
                    listener.onFail(result.msg);
                }
            }

            @Override
            public void onError(String msg) {
                listener.onFail(msg);
            }
        });
    }
}
