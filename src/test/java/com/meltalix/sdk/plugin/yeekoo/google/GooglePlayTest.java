/*
 * Drives in-app payment end to end: each test starts the app through AppHarness, queues the next
 * Play purchase outcome with BillingClient.setNextPurchaseResult, calls HappyoSDK.onPay with an
 * order JSON and reads the result the game's pay listener received. The codes checked are 1 for a
 * verified purchase, 3 for unpaid or cancelled, 2 for a refused order and 0 for paid but not
 * verified. The verified path is also checked for its TapDB and Facebook purchase records. The
 * last tests cover a purchase Play delivers twice and a cancelled Google sign-in.
 */
package com.meltalix.sdk.plugin.yeekoo.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.evvivan.sdk.lib.utils.SdkUtils;
import com.evvivan.sdk.result.Result;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.tapdb.sdk.TapDB;

import org.cocos2dx.lua.AppHarness;
import org.cocos2dx.sdk.HappyoSDK;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {

    /**
     * Counts the pay results before the call and waits for one more, so start() must already have
     * wrapped the charge listener; a pay that never answers fails after settle's 10 seconds. Every
     * order uses orderId cp7 and exstr server1, and server1 comes back as extra_info.
     */
    private static void pay(AppHarness app, String product, String type, String price) {
        int before = app.payResults.size();
        HappyoSDK.onPay("{\"product\":\"" + product + "\",\"count\":\"1\",\"orderId\":\"cp7\",\"ordertype\":\""
                + type + "\",\"price\":\"" + price + "\",\"exstr\":\"server1\"}");
        AppHarness.settle(() -> app.payResults.size() > before);
    }

    @Test
    public void boughtPurchaseIsVerifiedAndGivesOneWithOrderData() throws Exception {
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        // TapDB.purchases is static and outlives the test, so it is emptied here; indexes 0 and 1
        // are then this test's two purchases.
        TapDB.purchases.clear();
        // Facebook's logged events persist as well, so only events past this count belong to this
        // pay.
        int fbEvents = AppEventsLogger.getLoggedEvents().size();
        BillingClient.setNextPurchaseResult(BillingResponseCode.OK);
        pay(app, "com.game.gem60", "inapp", "0.99");
        Result result = app.lastPay();
        assertEquals(1, result.code);
        JSONObject data = new JSONObject(result.data);
        // order_sn is the server's order number, YK1 for the first order after the harness reset
        // the server, not the game's cp7.
        assertEquals("YK1", data.getString("order_sn"));
        assertEquals("0.99", data.getString("order_price"));
        assertEquals("server1", data.getString("extra_info"));
        // The purchase also reaches TapDB and Facebook's purchase event.
        Object[] tapdb = TapDB.purchases.get(0);
        assertEquals("YK1", tapdb[0]);
        // Index 2 holds the amount in hundredths: 0.99 becomes 99.
        assertEquals(99L, tapdb[2]);
        assertEquals("USD", tapdb[3]);
        List<Bundle> fb = AppEventsLogger.getLoggedEvents();
        assertTrue(fb.size() > fbEvents);
        // The purchase event is the newest logged bundle.
        Bundle purchase = fb.get(fb.size() - 1);
        assertEquals("fb_mobile_purchase", purchase.getString("_eventName"));
        assertEquals("0.99", purchase.getString("_valueToSum"));
        // A subscription is acknowledged rather than consumed, and verified the same way.
        BillingClient.setNextPurchaseResult(BillingResponseCode.OK);
        pay(app, "com.game.vip_month", "subs", "4.99");
        assertEquals(1, app.lastPay().code);
        // TapDB's amount in hundredths is rounded: 4.99 as a float times 100 is 498.99997.
        assertEquals(499L, TapDB.purchases.get(1)[2]);
    }

    @Test
    public void unpaidGivesThreeAndBadOrderTypeOrNoLoginGivesTwo() throws Exception {
        AppHarness app = new AppHarness();
        // start() without answering the permissions leaves the player logged out, so the first pay
        // is refused with code 2 and that message.
        app.start();
        pay(app, "com.game.gem60", "inapp", "0.99");
        assertEquals(2, app.lastPay().code);
        assertEquals("未登录", app.lastPay().err_msg);

        app.answerPermissions(true);
        AppHarness.settle(() -> app.hasUserCode(1));
        // An ordertype other than inapp or subs is refused with code 2.
        pay(app, "com.game.gem60", "gift", "0.99");
        assertEquals(2, app.lastPay().code);
        BillingClient.setNextPurchaseResult(BillingResponseCode.USER_CANCELED);
        pay(app, "com.game.gem60", "inapp", "0.99");
        assertEquals(3, app.lastPay().code);
        // A product Play does not sell fails as well.
        BillingClient.setNextPurchaseResult(BillingResponseCode.ITEM_UNAVAILABLE);
        pay(app, "com.game.gem60", "inapp", "0.99");
        assertEquals(2, app.lastPay().code);
    }

    @Test
    public void samePurchaseVerifiedTwiceGivesZeroPaidButNotVerified() throws Exception {
        AppHarness app = new AppHarness();
        app.startLoggedIn();
        // This first pay ends unpaid with code 3, and its order stays open for the purchase Play
        // sends next.
        pay(app, "com.game.vip_month", "subs", "0.99");
        assertEquals(3, app.lastPay().code);
        // Play then delivers the subscription for that order, the same purchase twice over.
        Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA.9").put("productId", "com.game.vip_month")
                .put("purchaseToken", "token9").put("acknowledged", true).toString(), "sig");
        GoogleBillingUtil.getInstance().onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""),
                List.of(purchase, purchase));
        // The doubled delivery must give exactly two more results. A Set is compared because the
        // order of the 1 and the 0 is not fixed.
        AppHarness.settle(() -> app.payResults.size() == 3);
        Set<Integer> codes = new HashSet<>();
        for (Result result : app.payResults.subList(1, 3)) {
            codes.add(result.code);
            if (result.code == 0) assertEquals("支付成功,但校验失败", result.err_msg);
        }
        assertEquals(Set.of(0, 1), codes);
    }

    @Test
    public void cancelledGoogleSignInGivesLoginCodeThree() throws Exception {
        AppHarness app = new AppHarness();
        // Signing out first means no account left signed in by an earlier test in this JVM can
        // answer the sign-in.
        GoogleSignIn.getClient(RuntimeEnvironment.getApplication(),
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()).signOut();
        // loginType 3 is saved before start, so start-up logs in with Google, whose sign-in
        // activity is answered on request code 1000.
        RuntimeEnvironment.getApplication().getSharedPreferences(SdkUtils.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putInt("loginType", 3).commit();
        app.start();
        app.answerPermissions(true);
        app.answerRequest(1000, Activity.RESULT_CANCELED, null);
        AppHarness.settle(() -> app.hasUserCode(3));
        assertEquals(3, HappyoSDK.getLoginState());
    }
}
