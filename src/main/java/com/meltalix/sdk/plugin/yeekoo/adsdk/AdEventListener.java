/*
 * Callbacks for an ad's life: ready, shown with its placement, closed, clicked, failed and
 * rewarded.
 */
package com.meltalix.sdk.plugin.yeekoo.adsdk;

public interface AdEventListener {
    void onAdReady();

    void onAdShow(AdPlacement placement);

    void onAdClose();

    void onAdClick();

    void onAdFailed();

    void onAdReward();
}
