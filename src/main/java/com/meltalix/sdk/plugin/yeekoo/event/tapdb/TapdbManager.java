/*
 * Forwards user, role, lifecycle, purchase and custom-event data to static calls on the TapDB
 * class. init must first be called with an Activity, and EventManager relays onResume and onPause
 * from the Activity lifecycle. trackEvent converts its extras map into a JSONObject before
 * forwarding it.
 */
package com.meltalix.sdk.plugin.yeekoo.event.tapdb;

import android.app.Activity;
import android.util.Log;

import com.evvivan.sdk.lib.utils.DensityUtils;
import com.tapdb.sdk.TapDB;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapdbManager {
    private static final String TAG = "TapdbManager";
    private static TapdbManager instance;

    private TapdbManager() {
    }

    /**
     * Creates one shared instance on first use.
     */
    public static TapdbManager getInstance() {
        if (instance == null) {
            instance = new TapdbManager();
        }
        return instance;
    }

    /**
     * @param userName 用户登录账号名称
     */
    public void setUserName(String userName) {
        //设置用户的(登录)帐号名 
        TapDB.n(userName);
    }

    /**
     * @param roleName 角色名称
     */
    public void setRoleName(String roleName) {
        //设置角色名称
        TapDB.j(roleName);
    }

    public void onResume(Activity activity) {
        TapDB.a(activity);
    }

    public void onPause(Activity activity) {
        TapDB.b(activity);
    }

    /**
     * 这行代码用于初始化TapTap数数SDK
     *
     * @param activity
     */
    public void init(Activity activity) {
        // The app ID is the TAPDB_APPID metadata value read through DensityUtils; the two trailing
        // arguments are passed as null.
        TapDB.a(activity, DensityUtils.getMetaData(activity, "TAPDB_APPID"), null, null);
    }

    /**
     * @param roleLevel 角色等级
     */
    public void setRoleLevel(int roleLevel) {
        //设置角色等级
        TapDB.b(roleLevel);
    }

    /**
     * @param serverName 用户区服名称
     */
    public void setServerName(String serverName) {
        //设置用户区服名称
        TapDB.l(serverName);
    }

    /**
     * 这行代码用于跟踪用户的购买事件。
     *
     * @param orderId     订单号
     * @param productName 商品名
     * @param amount      金额（以分计）
     * @param currency    货币类型
     * @param paymentType 付费类型
     */
    public void trackPurchase(String orderId, String productName, long amount, String currency, String paymentType) {
        //跟踪付费数据
        TapDB.b(orderId, productName, amount, currency, paymentType);
    }

    /**
     * 跟踪自定义事件
     *
     * @param action
     * @param extras
     */
    public void trackEvent(String action, Map<String, Object> extras) {
        //初始化 Json 对象
        JSONObject jsonObject = new JSONObject();
        // extras must not be null. Each entry is copied into the JSON object. An entry whose put
        // throws JSONException is printed and skipped, and the rest are still sent.
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            try {
                jsonObject.put(e.getKey(), e.getValue());
            } catch (JSONException er) {
                er.printStackTrace();
            }
        }
        Log.d(TAG, action);
        TapDB.b(action, jsonObject);
    }
}
