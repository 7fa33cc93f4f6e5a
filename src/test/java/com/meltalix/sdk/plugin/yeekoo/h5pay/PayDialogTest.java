/*
 * Covers the web payment dialog. A pay for com.game.web_pack opens a PayDialog whose WebView loads
 * the server's pay page, and the test calls JsInteractiveUtil the way that page's script does.
 * Choosing a method opens the order's page in a second dialog, and payResult reports to the game's
 * pay listener. The dialog reloads for new intents until the page's exit closes it.
 */
package com.meltalix.sdk.plugin.yeekoo.h5pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.meltalix.sdk.JsInteractiveUtil;

import org.cocos2dx.lua.AppHarness;
import org.cocos2dx.sdk.HappyoSDK;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    /**
     * Logs in first, because a pay is refused without a login, then waits until the newest dialog
     * is a PayDialog.
     */
    private static Dialog openWebPay(AppHarness app) {
        app.startLoggedIn();
        HappyoSDK.onPay("{\"product\":\"com.game.web_pack\",\"count\":\"1\",\"orderId\":\"cp9\","
                + "\"ordertype\":\"inapp\",\"price\":\"4.99\",\"exstr\":\"s1\"}");
        AppHarness.settle(() -> ShadowDialog.getLatestDialog() instanceof PayDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void webPaymentShowsTheServersPageAndThePageAnswersTheGame() throws Exception {
        AppHarness app = new AppHarness();
        Dialog dialog = openWebPay(app);
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(PayView.WEB_VIEW_ID);
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the port varies, since it comes from the server_url config.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/pay/page\\?productId=com\\.game\\.web_pack"));

        // The page's choice of a web method creates the order, whose page opens in a second dialog.
        JsInteractiveUtil bridge = new JsInteractiveUtil(app.activity);
        bridge.pay(3);
        AppHarness.settle(() -> ShadowDialog.getLatestDialog() != dialog);
        WebView orderPage = ShadowDialog.getLatestDialog().findViewById(PayView.WEB_VIEW_ID);
        assertTrue(shadowOf(orderPage).getLastLoadedUrl().endsWith("/pay/web?orderID=YK1"));

        // A result of 0 reaches the game as code 1 with the order's data.
        bridge.payResult(0);
        AppHarness.settle(() -> app.lastPay() != null);
        assertEquals(1, app.lastPay().code);
        JSONObject data = new JSONObject(app.lastPay().data);
        assertEquals("YK1", data.getString("order_sn"));
        assertEquals("4.99", data.getString("order_price"));
        assertEquals("s1", data.getString("extra_info"));
        // A result of 5 reaches the game as code 3, as a second pay result.
        bridge.payResult(5);
        AppHarness.settle(() -> app.payResults.size() == 2);
        assertEquals(3, app.lastPay().code);
    }

    @Test
    public void newIntentReloadsTheOpenPageUntilThePageExits() throws Exception {
        AppHarness app = new AppHarness();
        Dialog dialog = openWebPay(app);
        WebView page = dialog.findViewById(PayView.WEB_VIEW_ID);
        View progress = dialog.findViewById(PayView.PROGRESS_VIEW_ID);
        // Reporting 96 percent hides the progress bar, which gives a starting state the reload
        // must change.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 96);
        assertEquals(View.GONE, progress.getVisibility());

        // The new address loads with the progress bar until it has loaded.
        app.controller.newIntent(new Intent().putExtra("getInfoUrl", "http://127.0.0.1:1/step2"));
        AppHarness.idle();
        assertEquals("http://127.0.0.1:1/step2", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 96);
        assertEquals(View.GONE, progress.getVisibility());

        // exit() is the page's own way to dismiss the dialog.
        new JsInteractiveUtil(app.activity).exit();
        AppHarness.idle();
        assertFalse(dialog.isShowing());
        // A closed dialog no longer takes intents.
        app.controller.newIntent(new Intent().putExtra("getInfoUrl", "http://127.0.0.1:1/step3"));
        AppHarness.idle();
        // The WebView still reports step2 as its last load, so step3 was never loaded into it.
        assertEquals("http://127.0.0.1:1/step2", shadowOf(page).getLastLoadedUrl());
    }
}
