package com.meltalix.sdk.plugin.yeekoo.h5pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.meltalix.sdk.JsInteractiveUtil;
import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.WebProgress;
import com.evvivan.sdk.lib.ui.ViewFrame;
import com.evvivan.sdk.lib.utils.LogUtils;
import com.yeekoo.library.R;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class PayViewController extends ViewFrame {
    private final String tag = "PayViewControler";
    private PayView payView;
    private WebProgress progressBar;
    private WebView webView;

    private Context context;
    String intentPackage;
    boolean ready = true;
    /**
     * Makes the strip hide only once per load. loadFromIntent clears it.
     */
    private boolean progressDone = false;
    /**
     * Progress must exceed this value, so the strip hides at 96 or above out of 100.
     */
    private int progressThreshold = 95;
    /**
     * True between onPause and onResume, meaning while the host activity is paused.
     */
    private boolean paying = false;
    private boolean needPauseCallBackByLoadingPage = false;

    private void finishWithCancel() {
        ((PayDialog) getDialog()).setResultCode(3);
        getDialog().dismiss();
    }

    private void finishPay() {
        if (paying) {
            LogUtils.log(tag, "支付进行中");
            needPauseCallBackByLoadingPage = true;
        } else {
            LogUtils.log(tag, "pay finish");
            ((PayDialog) getDialog()).setResultCode(0);
            getDialog().dismiss();
        }
    }

    /**
     * Must run after webView is found and before any load. It casts context to Activity to make
     * the window translucent, so a non-Activity context throws ClassCastException. Several
     * settings are set more than once, and the last call is the one in effect.
     */
    private void configureWebView() {
        WebSettings webSettings=webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);

        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setAllowFileAccess(true); // 设置支持文件流
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true); // 图片自动加载
        ((Activity) context).getWindow().setFormat(PixelFormat.TRANSLUCENT);

        String cacheDirPath = context.getCacheDir().getAbsolutePath() + "/webcache";
        webSettings.setAppCachePath(cacheDirPath); // 设置  Application Caches 缓存目录
        webSettings.setDatabasePath(cacheDirPath);

        webSettings.setDisplayZoomControls(false);// 设置不显缩放控件
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);// 开启DOM存储
        webSettings.setDatabaseEnabled(true);// 开启数据库存储
        webSettings.setAppCacheEnabled(false);
        // This is the later call, so file access ends up off.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setSavePassword(true);// 设置保存密码
        webSettings.setSupportZoom(true);// 设置支持缩放
        webSettings.setBuiltInZoomControls(true);// 设置显示缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置处理被缩小的页面，支持缩放至屏幕大小时
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, final JsResult result) {
                // Shows page alerts as a native dialog. Returning true tells the WebView the alert
                // is handled, and the script waits until OK calls confirm.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.TIPS);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                result.confirm();
                            }
                        });
                // Not cancelable, so the only way out is OK, and the JsResult is always confirmed.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setWebProgress(newProgress);
                // Hides the strip the first time progress passes 95, for example at 96 or 100.
                // Later updates still reach setWebProgress but don't hide it again until
                // progressDone is reset.
                if (newProgress > progressThreshold && !progressDone) {
                    progressBar.hide();
                    progressDone = true;
                }
            }
        });

        // Page scripts can reach JsInteractiveUtil under the global name happyo. This is another
        // place where context must be an Activity.
        webView.addJavascriptInterface(new JsInteractiveUtil((Activity) context), "happyo");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // true means handleUrl sent the link to another app and the WebView must not load
                // it. false lets the WebView load it in place.
                return handleUrl(view, url);
            }
        });
    }
    @Override
    protected boolean interceptsBack() {
        // Back steps through the page history first. Only on the first page does the frame's
        // default back handling run.
        if(webView.canGoBack()){
            webView.goBack();
            return true;
        }
        return super.interceptsBack();
    }

    /**
     * Tries the market URI first and falls back to the web store page when no activity handles it.
     * It uses the activity cached in ConfigCache, not this frame's context.
     */
    private void openMarket(String packageName) {
        Activity activity = ConfigCache.getInstance().getActivity();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://play.google.com/store/apps/details?id="
                            + packageName)));
        }
    }

    /**
     * Clears paying on every resume. A finishPay call that was held back while paying only has its
     * flag cleared and logged here.
     */
    public void onResume(Activity activity) {
        LogUtils.log(tag, "onresume");

        paying = false;
        if (needPauseCallBackByLoadingPage) {
            needPauseCallBackByLoadingPage = false;
            LogUtils.log(tag, "补充回调");
        }
    }

    /**
     * Expects JSON with a string field getInfoUrl. Bad JSON or a missing key throws JSONException,
     * which is printed, and nothing loads.
     */
    public void loadInfoUrl(String infoJson) {
        try {
            JSONObject jo = new JSONObject(infoJson);
            String url = jo.getString("getInfoUrl");
            webView.loadUrl(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View createView(Context context, ResourceManager resourceManager) {
        // Only the first call builds and configures the view. Later calls return the same PayView
        // and keep the first context.
        if (payView == null) {
            this.context = context;
            payView = new PayView(context, resourceManager);
            webView = payView.findViewById(PayView.WEB_VIEW_ID);
            progressBar = payView.findViewById(PayView.PROGRESS_VIEW_ID);
            configureWebView();

        }
        return payView;
    }

    private boolean handleUrl(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean handle = false;
        // Non-web schemes are handed over to an external app
        if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
            Intent intent = null;
            intentPackage = null;
            if (url.startsWith("intent://")) {
                try {
                    intent = Intent
                            .parseUri(url, Intent.URI_INTENT_SCHEME);
                    intentPackage = intent.getPackage();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            if (intent == null) {
                return false;
            }
            // Restricts the launch to browsable activities. It drops any explicit component or
            // selector and clears URI grant flags, so a page link can't name a specific component
            // or pass URI permissions.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // Any launch failure is caught and handle stays false, so the WebView then loads the
            // URL itself.
            try {
                context.startActivity(intent);
                handle = true;
            } catch (Exception e) {
                handleLaunchError(e);
            }
        } else {
            handle = false;
        }

        return handle;
    }

    private void handleLaunchError(Exception e) {
        if (intentPackage != null) {
            this.openMarket(intentPackage);
        } else {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG)
                    .show();
        }
    }


    public void onPause(Activity activity) {
        LogUtils.log(tag, "onpause");
        paying = true;
    }

    public void loadPayPage(String paypalPayId, String redirectUrl) {
        String payPageUrl="https://www.sandbox.paypal.com/cgi-bin/webscr?cmd=_express-checkout&token=EC-TOKEN_PLACEHOLDER";
        webView.loadUrl(payPageUrl);
    }

    /**
     * Does nothing before createView has run. Resetting the strip and progressDone lets the
     * hide-once logic run again for this load.
     */
    public void loadFromIntent(Intent data) {
        if (webView != null) {
            String url = data.getStringExtra("getInfoUrl");
            webView.loadUrl(url);
            if (progressBar != null) {
                progressBar.resetProgress();
                progressDone = false;
            }
        }
    }
}
