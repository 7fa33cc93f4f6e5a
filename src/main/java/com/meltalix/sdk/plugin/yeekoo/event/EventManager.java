/*
 * Sends analytics calls on to several tracking backends. init starts the Facebook and AppsFlyer
 * wrappers for the Application. The TapDB wrapper is started per Activity through initActivity and
 * gets lifecycle calls only through onResume and onPause. logEvent sends one event to EventUtil,
 * Facebook, AppsFlyer and TapDB, in that order. logPurchase unpacks one purchase map into each
 * backend's own format, and setUserRole pushes account and role data to TapDB only.
 */
package com.meltalix.sdk.plugin.yeekoo.event;

import android.app.Activity;
import android.app.Application;

import com.meltalix.sdk.plugin.yeekoo.event.appsflyer.AppsflyerManager;
import com.meltalix.sdk.plugin.yeekoo.event.tapdb.TapdbManager;
import com.meltalix.sdk.plugin.yeekoo.facebook.FaceBookEventManager;
import com.meltalix.sdk.plugin.yeekoo.util.EventUtil;
import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.utils.DensityUtils;
import com.evvivan.sdk.plugin.bean.UserInfo;
import com.evvivan.sdk.result.UserRoleInfoBean;

import java.util.HashMap;
import java.util.Map;

public class EventManager {
    private static final String TAG = "EventManager";
    private static EventManager instance;

    private EventManager() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }
    public void onResume(Activity activity){
        TapdbManager.getInstance().onResume(activity);
    }

    public void onPause(Activity activity){
        TapdbManager.getInstance().onPause(activity);
    }

    /**
     * 对sdk各事件管理工具类初始化
     * @param application
     */
    public void init(Application application){
        FaceBookEventManager.getInstance().init(application);
        AppsflyerManager.getInstance().init(application);
    }

    public void initActivity(Activity activity){
        TapdbManager.getInstance().init(activity);
    }


    /**
     * params must not be null, because the TapDB wrapper iterates it directly, while the Facebook
     * and AppsFlyer wrappers simply skip a null map.
     */
    public void logEvent(String eventName, Map<String,Object> params){
        EventUtil.sendEvent(ConfigCache.getInstance().getContext(),eventName,params);
        FaceBookEventManager.getInstance().logEvent(ConfigCache.getInstance().getContext(),eventName,params);
        AppsflyerManager.getInstance().trackEvent(eventName,params);
        TapdbManager.getInstance().trackEvent(eventName,params);
    }

    /**
     * af_order_sn, af_goodsName, af_revenue and af_getInfoType must all be present, or a
     * NullPointerException is thrown. A non-numeric af_revenue throws NumberFormatException.
     * af_goodsType is optional.
     */
    public void logPurchase(Map<String,Object> map){
        if (map == null){
            return;
        }
        String orderId = map.get("af_order_sn").toString();
        String productName = map.get("af_goodsName").toString();
        // TapDB gets the amount in hundredths, rounded to the nearest one. For example, "4.99"
        // becomes 499.
        long amount = Math.round(Float.parseFloat(map.get("af_revenue").toString())*100);
        // The currency is fixed to USD for every backend, whatever the map holds.
        String currency = "USD";
        String type = map.get("af_getInfoType").toString();

        TapdbManager.getInstance().trackPurchase(orderId,productName,amount,currency,type);
        float revenue = Float.parseFloat(map.get("af_revenue").toString());

        // Arguments are matched by position, so productName lands in af_content_type and orderId
        // lands in af_content_id.
        AppsflyerManager.getInstance().trackPurchase(revenue,productName,orderId,currency);
        Map<String,Object> params = new HashMap<>();
        params.put("fb_content_id", DensityUtils.getContentId(ConfigCache.getInstance().getContext()));
        params.put("fb_num_items","1");
        params.put("fb_currency",currency);
        // Falls back to "2" when the map has no af_goodsType entry.
        params.put("fb_content_type",map.get("af_goodsType")==null?
                "2":map.get("af_goodsType")
        );
        params.put("_eventName","fb_mobile_purchase");
        // Sent as text, so revenue 4.99f becomes "4.99".
        params.put("_valueToSum",""+revenue);
        // The Facebook wrapper sends nothing if any value in params is null, so every entry above
        // must be non-null.
        FaceBookEventManager.getInstance().logPurchase(ConfigCache.getInstance().getContext(),revenue,currency,params);

    }

    public void setUserRole(UserRoleInfoBean userRoleData){
        if (userRoleData==null){
            return;
        }
        // The user name is sent only when ConfigCache holds user info. Role name, level and server
        // go to TapDB either way.
        UserInfo userInfo = (UserInfo) ConfigCache.getInstance().getUserInfo();
        if (userInfo!=null)
            TapdbManager.getInstance().setUserName(userInfo.userName);
        TapdbManager.getInstance().setRoleName(userRoleData.roleName);
        // roleLevel must parse as an int. Otherwise NumberFormatException stops the call before
        // the server name is set.
        TapdbManager.getInstance().setRoleLevel(Integer.parseInt(userRoleData.roleLevel));
        TapdbManager.getInstance().setServerName(userRoleData.serverName);

    }
}
