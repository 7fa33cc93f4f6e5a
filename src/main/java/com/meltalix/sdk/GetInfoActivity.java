package com.meltalix.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.evvivan.sdk.lib.ui.WebProgress;
import com.yeekoo.library.R;

public class GetInfoActivity extends Activity {

    final String tag = "GetInfoActivity";
    WebView webView;
    private WebProgress progress;
    /**
     * True once the bar has been hidden for the current load; onNewIntent resets it.
     */
    private boolean isShowContent = false;
    /**
     * Progress threshold: the bar hides on the first report strictly above this value.
     */
    private int max = 95;
    String packageName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(tag, "onActivityResult:" + data.getDataString());


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getinfo_layout);
        webView = findViewById(R.id.webView2);
        progress = findViewById(R.id.progress);
        progress.show();
        progress.setColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorPrimaryDark)
        );
        webView.loadUrl(getIntent().getStringExtra("getInfoUrl"));
        setWebViewConfig();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this activity's WebView for the new URL; showing the bar again with the flag
        // cleared lets the next load hide it again.
        webView.loadUrl(intent.getStringExtra("getInfoUrl"));
        progress.show();
        isShowContent = false;
    }

    private void setWebViewConfig() {

        webViewSetting();
        setWebviewClient();
        setWebChromeClient();
    }

    private void setWebChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            // Replaces the default alert with a dialog that cannot be cancelled, so the page's
            // alert call stays pending until OK calls result.confirm; returning true tells the
            // WebView the alert is handled here.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        GetInfoActivity.this);
                builder.setTitle(R.string.TIPS);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progress.setWebProgress(newProgress);
                // For example, reports of 60 and 95 only move the bar, while 96 hides it; later
                // reports above 95 skip the hide because isShowContent is already true.
                if (newProgress > max) {
                    if (!isShowContent) {
                        progress.hide();
                        isShowContent = true;
                    }

                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
    }

    private void setWebviewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(
                    WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(tag, "errorCode:" + errorCode + "description:" + description);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.e(tag, "onReceivedError:" + error.toString());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Leaves SSL errors to the default WebViewClient behaviour.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                Log.d(tag, url);
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // Otherwise allow the OS to handle it
                else {
                    handleIntent(url);
                    return true;
                }
            }

        });
    }


    private void handleIntent(String url) {
        // Cleared first, so a package from an earlier link is never used for this one.
        packageName = null;
        try {
            Intent intent;
            if (url.startsWith("intent://")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                packageName = intent.getPackage();
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // Marking the intent browsable and clearing any component and selector named in the
            // link means it can only resolve like a plain link, to activities that accept
            // browsable intents.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            // Throws ActivityNotFoundException when no app handles the intent; handleCatch turns
            // that into a Play Store visit or a toast.
            startActivity(intent);
        } catch (Exception e) {
            handleCatch(e);
        }
    }

    private void handleCatch(Exception e) {
        if (packageName != null) {
            toGooglePlay(packageName);
        } else {
            Toast.makeText(GetInfoActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    private void toGooglePlay(String packageName) {
        try {
            Intent marketIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName));
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + packageName)));
        }

    }


    private void webViewSetting() {
        // Page scripts call this bridge as happyo; for example, happyo.pay(2) reaches
        // JsInteractiveUtil.pay.
        webView.addJavascriptInterface(new JsInteractiveUtil(this), "happyo");

        WebSettings settings = webView.getSettings();
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // setMixedContentMode and setAcceptThirdPartyCookies exist only from Lollipop onward,
        // hence the version check.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }


        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The same directory under the app cache is used for both the app cache path and the
        // database path.
        String cacheDirPath = getCacheDir().getAbsolutePath() + "/webcache";
        settings.setAppCachePath(cacheDirPath);
        settings.setDatabasePath(cacheDirPath);


        settings.setDisplayZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Pages are always fetched from the network rather than from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setAllowUniversalAccessFromFileURLs(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setSavePassword(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
    }

    /**
     * Lets other code replace the page shown in this WebView.
     */
    public void loadNewUrl(String url) {
        webView.loadUrl(url);
    }


}
