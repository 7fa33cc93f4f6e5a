/*
 * Hooks each channel supplies to AbstractCooperate: setup, login and charge screens, the pay
 * method that picks the charge path, and the concrete instance searched by reflection.
 */
package com.evvivan.sdk.plugin;

import android.app.Activity;

import com.evvivan.sdk.plugin.bean.Order;

import java.util.Map;

public interface ChannelPlugin {

    void initialize(Activity activity, ResultHandler handler);

    void onShowLoginView(Activity activity, Map<String, Object> params);

    void onShowChargeView(Activity activity, Map<String, Object> payParams, Order order);

    AbstractCooperate.PayMethod getPayMethod();

    AbstractCooperate getChildInstance();

}
