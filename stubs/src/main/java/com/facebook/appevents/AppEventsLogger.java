/*
 * Stand-in for the Facebook SDK's AppEventsLogger (see com.facebook.CallbackManager): nothing is
 * sent; each event is kept, in order, as a Bundle of its parameters plus "_eventName" (and, for
 * purchases, "_valueToSum" and "fb_currency"), readable through getLoggedEvents().
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    /**
     * The list is shared by all loggers and never cleared, so earlier events in the process stay;
     * the SDK keeps no readable list.
     */
    private static final List<Bundle> LOGGED = new ArrayList<>();

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        new AppEventsLogger().logEvent("fb_mobile_activate_app", null);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static synchronized List<Bundle> getLoggedEvents() {
        return new ArrayList<>(LOGGED);
    }

    public void logEvent(String eventName, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("_eventName", eventName);
        synchronized (AppEventsLogger.class) {
            LOGGED.add(event);
        }
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("_valueToSum", purchaseAmount.toPlainString());
        event.putString("fb_currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", event);
    }
}
