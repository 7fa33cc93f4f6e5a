/*
 * Callbacks that report billing readiness, errors by response code, and updated purchase lists.
 */
package com.meltalix.sdk.plugin.yeekoo.google;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {

    void onBillingReady();

    void onBillingError(int responseCode);

    void onPurchasesUpdated(List<Purchase> purchases);
}
