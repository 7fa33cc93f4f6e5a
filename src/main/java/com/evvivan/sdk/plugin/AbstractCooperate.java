/*
 * Base class for channel plugins: it stores login and charge parameters, chooses how a charge
 * screen opens, and reports results to listeners held in ConfigCache. showChargeView stores the
 * pay parameters and then asks getPayMethod whether to run payBefore or onShowChargeView. The
 * subclass records the order via setOrderSn, and onChargeCallBack builds the caller's payload from
 * that order and the stored parameters, logs analytics events, and queues delivery through post.
 * The reflective helpers search only the methods that the class returned by getChildInstance
 * declares itself. onInitialize must run before getString, which needs the string provider it
 * sets.
 */
package com.evvivan.sdk.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.meltalix.sdk.YeeKooSDK;
import com.meltalix.sdk.plugin.yeekoo.event.EventManager;
import com.meltalix.sdk.plugin.yeekoo.util.EventUtil;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.config.SdkConfig;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.utils.ContextUtils;
import com.evvivan.sdk.lib.utils.LogUtils;
import com.evvivan.sdk.plugin.bean.UserInfo;
import com.evvivan.sdk.plugin.interfaces.pluginsinterface.BasicInterface;
import com.evvivan.sdk.result.Result;
import com.evvivan.sdk.result.UserEventBean;
import com.evvivan.sdk.result.UserListener;
import com.evvivan.sdk.result.UserRoleInfoBean;
import com.yeekoo.library.R;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractCooperate extends BasePlugin implements ChannelPlugin {

    private static final String TAG = "AbstractCooperate";
    public static final String KEY_PAY_CONFIG = "key_pay_config";
    /**
     * Set only in onInitialize; getString reads it whenever ConfigCache has no value for the key.
     */
    private ResourceManager stringProvider;

    private int loginState = 0;

    /**
     * 保存 登陆时的上传参数。
     */
    protected Map<String, Object> loginParams;

    /**
     * 保存充值时的上传参数。
     */
    private Map<String, Object> chargeParams = new HashMap<String, Object>();

    @Override
    protected void onInitialize(Context context) {
        stringProvider = ResourceManager.getInstance(context);
    }

    /**
     * Invokes every declared method with this name, passing params as the only argument. An
     * exception, such as an overload with a different signature, ends the loop, so later matches
     * are skipped; it is printed and not rethrown.
     */
    public void callFunction(String functionName, Map<String, Object> params) {
        try {

            AbstractCooperate platform = getChildInstance();
            // getDeclaredMethods leaves out inherited members, so methods defined only here or in
            // BasePlugin are never matched.
            Method[] methods = platform.getClass().getDeclaredMethods();

            for (Method method : methods) {
                if (method.getName().equals(functionName)) {
                    method.invoke(getChildInstance(), params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过channel_key获取渠道指定的配置字段。
     */
    @Deprecated
    public String getChannelConfig(String key) {
        // A non-empty value in the "channel" section wins, then the ConfigCache value. Example:
        // channel map {appId: ""} with a cached "x" returns "x". Without a channel section, an
        // empty or null cached value becomes "".
        BasicInterface basicService = (BasicInterface) PluginManager.getInstance(null).getPlugin(
                ServiceKeys.BASIC_SERVICE);
        String config = ConfigCache.getInstance().getValue(key);
        Map<String, String> configMap = basicService.getConfigParam()
                .get("channel");
        if (configMap != null) {
            return TextUtils.isEmpty(configMap.get(key)) ? config : configMap
                    .get(key);
        }

        if (TextUtils.isEmpty(config))
            return "";
        return config;
    }

    /**
     * 通过game_key 获取game配置的某字段。
     */
    @Deprecated
    public String getGameConfig(String key) {

        BasicInterface basicService = (BasicInterface) PluginManager.getInstance(null).getPlugin(
                ServiceKeys.BASIC_SERVICE);
        Map<String, String> configMap = basicService.getConfigParam()
                .get("game");
        if (configMap != null) {
            // Returns null for a key missing from the "game" section, but "" when the whole
            // section is absent.
            return configMap.get(key);
        }
        return "";
    }

    /**
     * The ConfigCache value wins; a null or empty value falls back to the resource string with the
     * same key.
     */
    public String getString(String key) {
        String value = ConfigCache.getInstance().getValue(key);
        if (TextUtils.isEmpty(value)) {
            value = stringProvider.getString(key);
        }
        return value;

    }

    /**
     * 判断渠道是否支持指定的api方法
     */
    public boolean isFunctionSupported(String functionName) {
        AbstractCooperate channel = getChildInstance();
        Method[] methods = channel.getClass().getDeclaredMethods();

        for (Method method : methods) {
            if (method.getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports code 7 through onUserCallBack, which also clears SdkConfig.isLoggedIn.
     */
    public void logout(Activity activity) {
        onUserCallBack(7);
    }

    /*可重写方法*/

    public void showFloatButton(Activity activity) {

    }

    public void hideFloatButton(Activity activity) {

    }

    public abstract void payBefore(Activity activity, Map<String, Object> paramsMap);

    public abstract void createOrder(Activity activity, int getInfoType);

    public void submitEventInfo(String eventState, UserEventBean userEventBean) {
        // The cache keeps the object returned by copy(), while the hook receives the caller's
        // original.
        UserEventBean currentUserEventBean = userEventBean.copy(UserEventBean.class);
        ConfigCache.getInstance().put("user_event_info", currentUserEventBean);
        onSubmitUserEventInfo(eventState, userEventBean);
    }

    /**
     * No-op hook for subclasses.
     */
    public void onSubmitUserEventInfo(String eventState, UserEventBean userEventBean) {
    }

    public void submitUserRoleInfo(UserRoleInfoBean userRoleInfoBean) {
        UserRoleInfoBean currentUserRoleInfoBean = userRoleInfoBean.copy(UserRoleInfoBean.class);
        ConfigCache.getInstance().put("user_role_info", currentUserRoleInfoBean);
        onSubmitUserRoleInfo(userRoleInfoBean);
    }

    /**
     * The default sends the role's toString to EventUtil and gives the bean to EventManager. An
     * override that skips super drops both reports.
     */
    public void onSubmitUserRoleInfo(UserRoleInfoBean userRoleInfoBean) {
        EventUtil.submitRoleInfo(ConfigCache.getInstance().getContext(), userRoleInfoBean.toString());
        EventManager.getInstance().setUserRole(userRoleInfoBean);

    }

    /**
     * Keeps params in loginParams for subclass use before delegating to onShowLoginView.
     */
    public void showLoginView(Activity activity, Map<String, Object> params) {
        loginState = 0;
        this.loginParams = params;
        onShowLoginView(activity, params);
    }


    public void showChargeView(Activity activity, Map<String, Object> payParams) {
        // Must be stored before the channel view opens, because onChargeCallBack later reads
        // price, name, order_type and cp_extra from it.
        this.chargeParams = payParams;
        showChannelChargeView(activity, payParams);
    }

    public void onLoginCallBackSuccess() {
        UserListener userListener = (UserListener) ConfigCache.getInstance().getUserListener();
        if (userListener != null) {
            Result result = new Result();
            result.code = 1;
            UserInfo userInfo = (UserInfo) ConfigCache.getInstance().getUserInfo();
        }
    }

    public void onUserCallBack(final int code) {
        // 注销时清除登录状态
        if (7 == code) {
            // The flag is cleared at once, before the queued listener call runs.
            SdkConfig.isLoggedIn = false;
        }
        post(new Runnable() {

            @Override
            public void run() {
                // The listener is looked up when the runnable runs, not when the callback was
                // made.
                UserListener userListener = (UserListener) ConfigCache.getInstance().getUserListener();
                if (userListener != null) {
                    Result result = new Result();
                    result.code = code;
                    userListener.onFinished(result);
                }
            }
        });
    }

    public void onChargeCallBack(final Result result) {

        // Codes 1 and 0 get the JSON payload from getPayResultData; any other code keeps the data
        // the caller set.
        if (result.code == 1 || result.code == 0) {
            result.data = getPayResultData();
        }

        if (result.code == 1) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("af_order_sn", orderSn);
            map.put("af_revenue", chargeParams.get("price"));
            map.put("af_getInfoType", 1);
            // "subs" maps to goods type 1, while "inapp", any other value or a missing order_type
            // maps to 2. Example: order_type "subs" with price 0.99 gives af_goodsType 1 and
            // af_revenue 0.99.
            if ("inapp".equals(chargeParams.get("order_type"))) {
                map.put("af_goodsType", 2);
            } else if ("subs".equals(chargeParams.get("order_type"))) {
                map.put("af_goodsType", 1);
            } else {
                map.put("af_goodsType", 2);
            }
            map.put("af_goodsName", chargeParams.get("name") == null ? "" : chargeParams.get("name"));

            EventManager.getInstance().logPurchase(map);

        } else if (result.code == 2) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("af_order_sn", orderSn);
            map.put("af_reason", result.err_msg);
            map.put("af_getInfoType", 1);
            YeeKooSDK.submitEventInfo("af_purchaseFailed", map);

        } else if (result.code == 3) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("af_order_sn", orderSn);
            map.put("af_reason", result.err_msg);
            map.put("af_getInfoType", 1);
            YeeKooSDK.submitEventInfo("af_purchaseCanceled", map);
        }


        // Events are logged first; the charge listener is fetched only when the queued runnable
        // runs.
        post(new Runnable() {

            @Override
            public void run() {
                // 给回调
                PluginListener chargeListener = (PluginListener) ConfigCache.getInstance()
                        .getChargeListener();
                if (chargeListener != null) {
                    chargeListener.onFinished(result);
                }
            }
        });
    }

    public void showExitView(Activity activity, Map<String, Object> map,
                             final ResultHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getThemeContext(activity));
        builder.setMessage(R.string.exit_confirm);
        // The dialog cannot be dismissed with back or an outside touch, so only the two buttons
        // close it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (handler != null) {
                    // Confirming sends Result(4).
                    handler.onHandleResult(new Result(4));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (handler != null) {
                    // 获取游戏是否是测试模式
                    if (SdkConfig.isTestMode()) {
                        LogUtils.log(TAG, "test mode , don't give exit cancle call back");
                        return;
                    }
                    handler.onHandleResult(new Result(5));
                }
            }
        });

        builder.show();
    }


    /**
     * The Gson field names are single letters, so toString yields JSON keyed c, d, a, b and e.
     * needsPreCharge decides whether showChannelChargeView goes through payBefore.
     */
    public static class PayMethod {
        /**
         * 支付渠道ID
         */
        @SerializedName("c")
        public int code;
        /**
         * 支付渠道名称
         */
        @SerializedName("d")
        public String name;
        /**
         * 是否需要预先充值。
         */
        @SerializedName("a")
        public boolean needsPreCharge = false;

        /**
         * 标记此渠道是否可用的属性。
         */
        @SerializedName("b")
        public boolean enabled = false;

        /**
         * 额外参数属性。
         */
        @SerializedName("e")
        public Map<String, Object> extras;

        public PayMethod(int code, String name) {
            this.code = code;
            this.name = name;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    /**
     * Set by subclasses through setOrderSn before onChargeCallBack, which copies it into both the
     * analytics events and the result payload.
     */
    private String orderSn;

    protected void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    private String getOrderSn() {
        return orderSn;
    }

    /**
     * 返回给CP的数据。
     */
    private String getPayResultData() {
        Map<String, Object> datas = new HashMap<>();
        datas.put("order_sn", orderSn);
        datas.put("order_price", chargeParams.get("price"));
        datas.put("extra_info", chargeParams.get("cp_extra"));

        return new Gson().toJson(datas);
    }

    /**
     * 显示渠道支付界面。
     */
    private void showChannelChargeView(Activity activity, Map<String, Object> payParams) {
        // A null pay method throws a RuntimeException. Otherwise the pre-charge path calls
        // payBefore, and the direct path opens the charge view with a null Order.
        PayMethod payMethod = getPayMethod();
        if (payMethod == null)
            throw new RuntimeException("getPayMethod() return null.");

        if (payMethod.needsPreCharge) {
            payBefore(activity, payParams);
        } else {
            onShowChargeView(activity, payParams, null);
        }

    }


}
