/*
 * Two callbacks around ad setup: its start, given an InitParam, and its completion.
 */
package com.meltalix.sdk.plugin.yeekoo.adsdk;

public interface AdInitCallback {
    void onInitStart(InitParam param);
    void onInitComplete();
}
