/*
 * Wraps one Google Play BillingClient behind a process-wide instance. Callers set the listeners,
 * connect with startSetup, query SKU details, mark a payment as in progress and then launch the
 * purchase. onPurchasesUpdated sends a consume or acknowledge request per purchase, and onSettled
 * counts the responses down so the purchase listener is told only once. The listeners and the
 * paying flag are shared fields, so a later setter replaces the earlier listener for every caller.
 */
package com.meltalix.sdk.plugin.yeekoo.google;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.evvivan.sdk.lib.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play billing: one connection, SKU queries and the purchase flow. A bought in-app item is
 * consumed, a subscription acknowledged, before the purchase listener hears of it. Purchase updates
 * reach the listener only while a payment is marked in progress (setPaying).
 */
public class GoogleBillingUtil implements PurchasesUpdatedListener, ConsumeResponseListener,
        AcknowledgePurchaseResponseListener {
    private static final String TAG = "GoogleBillingUtil";
    private static GoogleBillingUtil instance;

    /**
     * Built on the first startSetup and reused after that; while it is null, the query and
     * purchase paths treat billing as not ready.
     */
    private BillingClient billingClient;
    private OnStartSetupFinishedListener startSetupListener;
    private OnQueryFinishedListener queryListener;
    private OnPurchaseFinishedListener purchaseListener;
    /**
     * Purchase updates reach the listener only while this is true; only setPaying writes it, so
     * clearing it is up to the caller.
     */
    private boolean isPaying;
    // The SKU type of the flow in progress, and the purchases still being consumed or acknowledged.
    private String purchaseType;
    private List<Purchase> settling;
    /**
     * Number of consume or acknowledge responses still awaited for the current batch; when it
     * reaches zero, the batch is reported.
     */
    private int unsettled;
    /**
     * OK unless some response in the batch failed, in which case it holds the last failing code
     * seen.
     */
    private int settleCode;

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(boolean isQuery, String msg, List<SkuDetails> skuDetailsList);

        void onQueryFail(boolean isQuery, int responseCode);

        void onQueryError(boolean isQuery);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchaseList);

        void onPurchaseFail(int code);

        void onPurchaseCancle(int responseCode);

        void onPurchaseError();
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private GoogleBillingUtil() {
    }

    public static GoogleBillingUtil getInstance() {
        // Checked again under the lock, so two threads racing on the first call still build only
        // one instance.
        if (instance == null) {
            synchronized (GoogleBillingUtil.class) {
                if (instance == null) {
                    instance = new GoogleBillingUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Each setter replaces the previous listener and returns this for chaining, e.g.
     * getInstance().setStartSetupListener(a).startSetup(activity).
     */
    public GoogleBillingUtil setStartSetupListener(OnStartSetupFinishedListener listener) {
        startSetupListener = listener;
        return this;
    }

    public GoogleBillingUtil setQueryListener(OnQueryFinishedListener listener) {
        queryListener = listener;
        return this;
    }

    public GoogleBillingUtil setPurchaseListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public void setPaying(boolean paying) {
        isPaying = paying;
    }

    /**
     * Connects to Google Play, or reports success at once when already connected.
     */
    public GoogleBillingUtil startSetup(Activity activity) {
        if (billingClient == null) {
            // Built on the application context rather than the activity, with this object as the
            // purchases listener, so onPurchasesUpdated receives every update.
            billingClient = BillingClient.newBuilder(activity.getApplicationContext()).setListener(this).build();
        }
        // When already connected, success is reported synchronously inside this call and no new
        // connection is started.
        if (billingClient.isReady()) {
            if (startSetupListener != null)
                startSetupListener.onSetupSuccess();
            return this;
        }
        // Otherwise the outcome arrives later on this callback; a non-OK setup code goes to
        // onSetupFail unchanged.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (startSetupListener == null)
                    return;
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    startSetupListener.onSetupSuccess();
                } else {
                    startSetupListener.onSetupFail(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is only reported; a later startSetup finds the client not
                // ready and connects again.
                LogUtils.log(TAG, "billing service disconnected");
                if (startSetupListener != null)
                    startSetupListener.onSetupError();
            }
        });
        return this;
    }

    /**
     * In-app products can be bought whenever the connection to Google Play is up.
     */
    public boolean isInAppSupported(Activity activity) {
        return billingClient != null && billingClient.isReady();
    }

    public void queryInApp(boolean isQuery, List<String> skus) {
        query(BillingClient.SkuType.INAPP, isQuery, skus);
    }

    public void querySubs(boolean isQuery, List<String> skus) {
        query(BillingClient.SkuType.SUBS, isQuery, skus);
    }

    /**
     * Shared by both SKU types; isQuery is never read here and is only echoed back to every
     * listener call.
     */
    private void query(String skuType, final boolean isQuery, List<String> skus) {
        // Without a ready client, the error is reported synchronously and no request is made.
        if (billingClient == null || !billingClient.isReady()) {
            if (queryListener != null)
                queryListener.onQueryError(isQuery);
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (queryListener == null)
                    return;
                // On success, a null SKU list becomes an empty one, so onQuerySuccess never
                // receives null; the debug message goes along as msg.
                if (billingResult.getResponseCode() != BillingResponseCode.OK) {
                    queryListener.onQueryFail(isQuery, billingResult.getResponseCode());
                } else {
                    queryListener.onQuerySuccess(isQuery, billingResult.getDebugMessage(),
                            skuDetailsList == null ? new ArrayList<SkuDetails>() : skuDetailsList);
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, SkuDetails skuDetails) {
        if (billingClient == null || !billingClient.isReady()) {
            if (purchaseListener != null)
                purchaseListener.onPurchaseError();
            return;
        }
        // Recorded before launching, so onPurchasesUpdated knows whether to consume or to
        // acknowledge what comes back.
        purchaseType = skuDetails.getType();
        BillingResult result = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        // A failed launch is reported at once. A launch that succeeds reports nothing here; its
        // outcome arrives through onPurchasesUpdated.
        if (result.getResponseCode() != BillingResponseCode.OK && purchaseListener != null)
            purchaseListener.onPurchaseFail(result.getResponseCode());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // Updates outside a payment, or with no listener set, are logged and dropped without any
        // consume or acknowledge request.
        if (!isPaying || purchaseListener == null) {
            LogUtils.log(TAG, "purchase update outside a payment: " + code);
            return;
        }
        // Cases are checked in this order: a user cancel, any other non-OK code, an OK update with
        // no purchases, then the settling of real purchases.
        if (code == BillingResponseCode.USER_CANCELED) {
            purchaseListener.onPurchaseCancle(code);
        } else if (code != BillingResponseCode.OK) {
            purchaseListener.onPurchaseFail(code);
        } else if (purchases == null || purchases.isEmpty()) {
            purchaseListener.onPurchaseError();
        } else {
            // The count is set before any request is sent, because already acknowledged
            // subscriptions settle synchronously inside the loop; e.g. two such purchases count 2,
            // 1, 0, and the second onSettled reports success.
            settling = purchases;
            unsettled = purchases.size();
            settleCode = BillingResponseCode.OK;
            for (Purchase purchase : purchases) {
                // Anything that is not a subscription is consumed, including when no flow was
                // launched and purchaseType is still null.
                if (!BillingClient.SkuType.SUBS.equals(purchaseType)) {
                    billingClient.consumeAsync(ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), this);
                } else if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), this);
                } else {
                    // An already acknowledged subscription needs no request and counts as settled
                    // at once.
                    onSettled(BillingResponseCode.OK);
                }
            }
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // Each consume or acknowledge response counts down one purchase, whatever its token.
        onSettled(billingResult.getResponseCode());
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        onSettled(billingResult.getResponseCode());
    }

    /**
     * Reports the purchases once each is consumed or acknowledged; any failure fails them all.
     */
    private void onSettled(int code) {
        // Example: three purchases where the second fails with code c. unsettled goes 3, 2, 1, 0
        // and settleCode ends as c, so onPurchaseFail(c) is called once, after the last response,
        // and the successful purchases are not reported.
        if (code != BillingResponseCode.OK)
            settleCode = code;
        // Nothing is reported until the last response arrives; if the listener has been removed by
        // then, the result is dropped.
        if (--unsettled > 0 || purchaseListener == null)
            return;
        if (settleCode == BillingResponseCode.OK) {
            purchaseListener.onPurchaseSuccess(settling);
        } else {
            purchaseListener.onPurchaseFail(settleCode);
        }
    }
}
