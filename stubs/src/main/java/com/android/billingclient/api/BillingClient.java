/*
 * Stand-in for the Google Play Billing client (com.android.billingclient): billing is a store
 * service that is not rebuilt here, so this is a plain local one. Nothing is charged and nothing
 * goes over the network; callbacks arrive on the main looper.
 * It connects, knows the products of its own CATALOGUE, and answers every purchase flow
 * USER_CANCELED (unpaid). Only a test's own call to setNextPurchaseResult(code) changes the
 * outcome of the next flow: OK buys the item (fresh order id "GPA.…", original JSON, and a
 * signature that is the Base64 SHA-256 of that JSON), any other code (ITEM_UNAVAILABLE, ERROR, …)
 * fails with it. No setting, start option or file sets it.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_NOT_OWNED = 8;
    }

    /** productId, type, title, price. */
    private static final String[][] CATALOGUE = {
            {"com.game.gem60", SkuType.INAPP, "60钻石", "US$0.99"},
            {"com.game.vip_month", SkuType.SUBS, "VIP月卡", "US$4.99"},
    };

    private static int nextPurchaseResult = BillingResponseCode.USER_CANCELED;
    private static int orderCount;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final PurchasesUpdatedListener listener;
    /**
     * Purchases are owned per client instance, so a new `BillingClient` knows none of them,
     * whereas Play keeps them per account.
     */
    private final Map<String, Purchase> owned = new HashMap<>();
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Test-only: the outcome of the next purchase flow; it falls back to USER_CANCELED after it. */
    public static void setNextPurchaseResult(int responseCode) {
        nextPurchaseResult = responseCode;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This build accepts a null listener, which the library's build rejects; a later
         * `launchBillingFlow` then throws when its post runs.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * The library can report a failed setup or call `onBillingServiceDisconnected`; this one
     * always reports OK on the main looper and never calls the latter.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        int code = ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
        try {
            for (String[] p : CATALOGUE) {
                if (ready && p[1].equals(params.skuType) && params.skus.contains(p[0])) {
                    found.add(new SkuDetails(new JSONObject().put("productId", p[0]).put("type", p[1])
                            .put("title", p[2]).put("price", p[3]).toString()));
                }
            }
        } catch (JSONException e) {
            code = BillingResponseCode.ERROR;
        }
        final BillingResult result = new BillingResult(code, "");
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result, found);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        final int code = nextPurchaseResult;
        nextPurchaseResult = BillingResponseCode.USER_CANCELED;
        List<Purchase> purchases = null;
        if (code == BillingResponseCode.OK) {
            try {
                String token = UUID.randomUUID().toString();
                String json = new JSONObject().put("orderId", "GPA." + (++orderCount) + "-" + token.substring(0, 8))
                        .put("packageName", context.getPackageName()).put("productId", params.skuDetails.getSku())
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", token).put("acknowledged", false).toString();
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes("UTF-8"));
                // This signature is not an RSA signature by the app's Play key, so a check against
                // that public key fails here.
                Purchase purchase = new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
                owned.put(token, purchase);
                purchases = Collections.singletonList(purchase);
            } catch (Exception e) {
                return new BillingResult(BillingResponseCode.ERROR, e.toString());
            }
        }
        final List<Purchase> updated = purchases;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(new BillingResult(code, ""), updated);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final int code = owned.remove(params.purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(new BillingResult(code, ""), params.purchaseToken);
            }
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final int code = owned.containsKey(params.purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onAcknowledgePurchaseResponse(new BillingResult(code, ""));
            }
        });
    }
}
