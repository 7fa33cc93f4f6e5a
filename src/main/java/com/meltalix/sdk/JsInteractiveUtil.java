/*
 * Exposes methods that page JavaScript in a WebView can call. exit closes a hosting
 * GetInfoActivity and dismisses the plugin's H5 pay dialog, pay starts an order of the given type,
 * and payResult reports the page's payment outcome to the plugin.
 */
package com.meltalix.sdk;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.meltalix.sdk.plugin.yeekoo.YeekooPlugin;
import com.evvivan.sdk.result.Result;

public class JsInteractiveUtil {

    String tag = "JsInteractiveUtil";
    Activity activity;

    public JsInteractiveUtil(Activity act) {
        this.activity = act;
    }

    @JavascriptInterface
    public void exit() {
        Log.i(tag, "exit");
        if (activity instanceof GetInfoActivity) {
            activity.finish();
        }
        YeekooPlugin.getInstance().dismissH5PayDialog();

    }

    // 支付
    @JavascriptInterface
    public void pay(int type) {
        Log.i(tag, type + "");
        YeeKooSDK.createOrder(activity, type);
    }

    //回调支付结果
    @JavascriptInterface
    public void payResult(int code) {
        Log.d(tag, code + "");
        // Page code 0 becomes Result(1); every other code, such as 2 or -1, becomes Result(3).
        if (code == 0) {
            YeekooPlugin.getInstance().onChargeCallBack(
                    new Result(1)
            );
        } else {
            YeekooPlugin.getInstance().onChargeCallBack(
                    new Result(3)
            );
        }
    }
}
