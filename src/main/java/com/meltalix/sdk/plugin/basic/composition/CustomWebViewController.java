/*
 * Hosts a web page screen built from a CustomWebView container, whose back area, title, WebView
 * and progress bar are looked up by ID. createView builds the container once, wires the back area
 * to this listener and reads the title, URL and optional header key/value lists from the arguments
 * Bundle. loadPage installs a WebViewClient that shows the progress bar while a page loads and
 * hides it on finish or error. It then defers the actual load until the view's first layout pass.
 * A back press first steps through the WebView's own history before falling through to the frame's
 * default handling.
 */
package com.meltalix.sdk.plugin.basic.composition;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.ViewFrame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomWebViewController extends ViewFrame implements View.OnClickListener {
    private final String logTag = "CustomWebViewController";


    private CustomWebView webContainer;
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Set by the layout listener just before the first load, so later layout passes do not load
     * the URL again.
     */
    private boolean urlLoaded = false;

    /**
     * Needs createView to have found titleView and webView first, and a non-null arguments Bundle.
     * The title is set even when the URL is empty, and in that case nothing is loaded. Headers are
     * paired by index, so keys [A, B] and values [1, 2] give {A=1, B=2}.
     */
    private void loadFromBundle() {
        Bundle args = getArguments();
        String title = args.getString("title");
        titleView.setText(title);
        String url = args.getString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ArrayList<String> keyList = args.getStringArrayList("key");
        ArrayList<String> valueList = args.getStringArrayList("value");
        Map<String, String> headerMap = null;
        if (keyList != null && valueList != null) {
            // On a size mismatch headerMap stays null, so the page still loads but with no extra
            // headers rather than a partial set. A repeated key keeps the value at its later
            // index.
            if (keyList.size() == valueList.size()) {
                headerMap = new HashMap<String, String>();
                for (int i = 0; i < keyList.size(); i++) {
                    headerMap.put(keyList.get(i), valueList.get(i));
                }
            }
        }
        loadPage(url, headerMap);
    }

    public CustomWebViewController() {
    }

    @Override
    protected boolean interceptsBack() {
        // webView is assigned in createView, so this runs only correctly once the view exists. It
        // returns true after stepping back in page history; with no history left the frame's
        // default decides.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.interceptsBack();
        }
    }

    @Override
    public void onClick(View v) {
        // The back button area wired in createView goes back.
        if (v.getId() == CustomWebView.BACK_ID) {
            goBack();
        }
    }

    @Override
    public View createView(Context context, ResourceManager resourceManager) {
        // Built once; later calls return the same container without reloading.
        if (webContainer == null) {
            webContainer = new CustomWebView(context, resourceManager);
            RelativeLayout backButton = webContainer.findViewById(CustomWebView.BACK_ID);
            titleView = webContainer.findViewById(CustomWebView.TITLE_ID);
            webView = webContainer.findViewById(CustomWebView.WEB_VIEW_ID);
            progressBar = webContainer.findViewById(CustomWebView.PROGRESS_ID);
            backButton.setOnClickListener(this);

            // Loading comes last because loadFromBundle and loadPage use titleView, webView and
            // progressBar, which must already be looked up.
            loadFromBundle();
        }

        return webContainer;
    }

    /**
     * The headers map is sent as extra HTTP headers; null sends none. The load waits for the first
     * layout pass, and since urlLoaded is never reset, later calls replace the client but load no
     * new URL.
     */
    public void loadPage(final String url, final Map<String, String> headers) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                Log.i(logTag, "onPageFinished,webview:" + view + ",url:" + pageUrl);

                // The page becomes visible only once loading finishes, after the progress bar is
                // hidden.
                progressBar.setVisibility(View.GONE);

                // 显示页面
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                Log.i(logTag, "onPageStarted,webview:" + view + ",url:" + pageUrl);

                // Shown on every page start, so following a link inside the page brings the bar
                // back until that page finishes.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(logTag, "load web view error description:" + description);

                // Only the bar is hidden on error; the WebView's visibility is left as it was.
                progressBar.setVisibility(View.GONE);
            }
        });

        // 布局完成后只加载一次网页
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (!urlLoaded) {
                    urlLoaded = true;

                    // 加载网页地址
                    webView.loadUrl(url, headers);
                }
            }
        };

        // The listener is not removed, so it runs on every later layout pass and does nothing once
        // urlLoaded is true. Each loadPage call adds another listener.
        webView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
}
