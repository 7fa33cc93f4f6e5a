/*
 * Holds pay information as a string-keyed map. put stores each value, and getPayInfos returns the
 * same map instance, so callers that change that map change this object's contents.
 */
package com.meltalix.sdk;

import com.evvivan.sdk.common.proguard.KeepMarker;
import com.evvivan.sdk.result.ProductEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * @see ProductEnum
 */
public class PayInfos implements ProductEnum, KeepMarker {

    private Map<String, Object> mPayinfos = new HashMap<String, Object>();

    public Map<String, Object> getPayInfos() {
        return mPayinfos;
    }

    public void put(String key, String value) {
        mPayinfos.put(key, value);
    }

    @Override
    public String toString() {
        return "PayInfos [mPayinfos=" + mPayinfos + ", getPayInfos()=" + getPayInfos() + "]";
    }

}
