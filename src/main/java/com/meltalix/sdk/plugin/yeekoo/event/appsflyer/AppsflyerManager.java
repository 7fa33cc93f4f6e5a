/*
 * Starts the AppsFlyer SDK with a developer key read from application metadata, then forwards
 * purchase and custom events to it. init must run first, because it records the Application, and
 * both track methods check that field before calling AppsFlyerLib. The attribution callbacks only
 * write their data to the debug log.
 */
package com.meltalix.sdk.plugin.yeekoo.event.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.evvivan.sdk.lib.utils.DensityUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps the AppsFlyer SDK. The application field doubles as the "initialized" flag, so track calls
 * are dropped until init has run.
 */
public class AppsflyerManager {
    Application application;

    private static final String TAG = "AppsflyerManager";
    private static AppsflyerManager instance;
    private AppsflyerManager() {
    }

    public static AppsflyerManager getInstance() {
        if (instance == null) {
            instance = new AppsflyerManager();
        }
        return instance;
    }


    /**
     * appsflyer 初始化
     *
     * @param application
     */
    public void init(Application application) {
        // Reads the AF_DEV_KEY metadata value through DensityUtils and passes it unchanged to
        // AppsFlyerLib.init.
        String appsFlyerKey = DensityUtils.getMetaData(application,"AF_DEV_KEY");
        Log.d(TAG, appsFlyerKey);
        this.application = application;
        // Each callback only logs; conversion and attribution data are neither stored nor passed
        // on.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {


            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
            }
        };

        // Configures the SDK with the key, the listener and the application context, then starts
        // tracking for this Application.
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, application.getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(application);


    }


    /**
     * Unlike the track methods, this does not check the application field.
     */
    public String getAppsFlyerUid(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }


    /**
     * Sends af_purchase with the four values. It is silently skipped before init.
     */
    public void trackPurchase(float revenue, String content_type, String content_id, String currency) {
        // The map is built even when the call is then skipped. Keys use AppsFlyer's predefined af_
        // names, and revenue is stored as a Float.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_content_type", content_type);
        eventValue.put("af_content_id", content_id);
        eventValue.put("af_currency", currency);

        if(application != null){
            Log.d(TAG,""+revenue);
            Log.d(TAG,""+content_type);
            Log.d(TAG,""+content_id);
            Log.d(TAG,""+currency);
            AppsFlyerLib.getInstance().trackEvent(application, "af_purchase", eventValue);
        }
    }

    /**
     * Skipped before init or when eventValue is null. eventName itself is not checked.
     */
    public void trackEvent(String eventName, Map<String,Object> eventValue){
        // The SDK receives the application context here, whereas trackPurchase passes the
        // Application itself.
        if(application != null && eventValue!= null){
            Log.d(TAG,eventName);
            if(null != eventValue)
                AppsFlyerLib.getInstance().trackEvent(application.getApplicationContext(), eventName, eventValue);
        }
    }
}
