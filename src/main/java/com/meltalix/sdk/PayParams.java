/*
 * Carries payment parameters in a string-keyed map filled through put. getParam returns null for a
 * key that was never put, and getParams hands out the same map instance, so edits made through it
 * change this object.
 */
package com.meltalix.sdk;

import com.evvivan.sdk.common.proguard.KeepMarker;
import com.evvivan.sdk.result.GoodsEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * @see {@link GoodsEnum}
 */
public class PayParams implements KeepMarker, GoodsEnum {

    private Map<String, Object> mParams = new HashMap<String, Object>();

    public PayParams() {
    }

    public Object getParam(String key) {
        return mParams.get(key);
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    public String toString() {
        return "PayParams [mParams=" + mParams + ", getParams()=" + getParams() + "]";
    }

    public PayParams(String value) {
    }

}
