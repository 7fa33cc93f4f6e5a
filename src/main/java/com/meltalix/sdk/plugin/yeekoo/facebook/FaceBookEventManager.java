/*
 * Sends custom events and purchases to Facebook App Events. init activates app event reporting for
 * the Application. The logger is created from the first Context passed to logEvent or logPurchase
 * and is then reused. Both methods turn the parameter map into a Bundle of strings, and they send
 * nothing when that conversion gives null.
 */
package com.meltalix.sdk.plugin.yeekoo.facebook;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FaceBookEventManager {
    private static final String TAG = "FaceBookEventManager";
    private AppEventsLogger logger;

    private static FaceBookEventManager instance;
    Application application;

    private FaceBookEventManager() {
    }

    public static FaceBookEventManager getInstance() {
        if (instance == null) {
            synchronized (FaceBookManager.class) {
                if (instance == null) {
                    instance = new FaceBookEventManager();
                }
            }
        }
        return instance;
    }



    public void init(Application application){
        this.application = application;
        AppEventsLogger.activateApp(application);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValue){

        // Created once; later calls reuse it even when a different Context is passed.
        if (logger == null)
            logger = AppEventsLogger.newLogger(context);

        Bundle bundle = buildBundle(eventValue);
        if (bundle != null)
            logger.logEvent(eventName, bundle);
    }

    /**
     * Each value is converted with toString. A null map, any null value or an empty key makes the
     * whole result null. An empty map gives an empty Bundle, which is still sent.
     */
    private Bundle buildBundle(Map<String, Object> eventValue){
        Bundle parameters = new Bundle();
        if (eventValue == null)
            return null;
        for (String keyName : eventValue.keySet()) {
            if (eventValue.get(keyName) == null || TextUtils.isEmpty(keyName))
                return null;
            Log.d(TAG, keyName);
            Log.d(TAG, eventValue.get(keyName).toString());
            parameters.putCharSequence(keyName, eventValue.get(keyName).toString());
        }
        return parameters;
    }

    public void logPurchase(Context context, float revenue, String currency, Map<String, Object> eventValue){
        if (logger == null)
            logger = AppEventsLogger.newLogger(context);

        Bundle bundle = buildBundle(eventValue);
        if (bundle != null) {
            Log.d(TAG,String.valueOf(revenue));
            Log.d(TAG,currency);
            // revenue passes through its String form, so 4.99f becomes BigDecimal 4.99 rather than
            // the float's binary expansion. currency must be a valid ISO 4217 code, or
            // Currency.getInstance throws.
            logger.logPurchase(new BigDecimal(String.valueOf(revenue)), Currency.getInstance(currency), bundle);
        }

    }

}
