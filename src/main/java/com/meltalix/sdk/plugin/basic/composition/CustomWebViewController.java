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

/**
 * Page screen with a title bar and a web view; the title, URL and optional request headers come
 * from the arguments bundle.
 */
public class CustomWebViewController extends ViewFrame implements View.OnClickListener {
    private final String logTag = "CustomWebViewController";


    private CustomWebView webContainer;
    private TextView titleView;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Set on the first global layout so the page loads once, even though layout callbacks fire
     * many times.
     */
    private boolean urlLoaded = false;

    /**
     * An empty or missing URL sets the title and loads nothing. Headers are used only when "key"
     * and "value" both exist with equal sizes; for a duplicate key the later value wins.
     */
    private void loadFromBundle() {
        Bundle args = getArguments();
        // The arguments must be set before createView runs.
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
        // Back first walks the web history; the frame's default handling applies only when there
        // is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.interceptsBack();
        }
    }

    @Override
    public void onClick(View v) {
        // Id 1 is the top bar wired in createView, so a tap anywhere on the bar goes back.
        if (v.getId() == 1) {
            goBack();
        }
    }

    @Override
    public View createView(Context context, ResourceManager res) {
        // Built once; later calls return the same container without reloading. Ids 1 to 4 must
        // match those assigned inside CustomWebView.
        if (webContainer == null) {
            webContainer = new CustomWebView(context, res);
            RelativeLayout topBar = webContainer.findViewById(1);
            titleView = webContainer.findViewById(2);
            webView = webContainer.findViewById(3);
            progressBar = webContainer.findViewById(4);
            topBar.setOnClickListener(this);

            loadFromBundle();
        }

        return webContainer;
    }

    /**
     * The params map is sent as extra HTTP headers; null sends none. The load waits for the first
     * layout pass, and since urlLoaded is never reset, later calls replace the client but load no
     * new URL.
     */
    public void loadPage(final String url, final Map<String, String> params) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Log.i(logTag, "onPageFinished,webview:" + webView + ",url:" + s);

                // The web view is made visible only after a page finishes.
                progressBar.setVisibility(View.GONE);

                // 显示页面
                CustomWebViewController.this.webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                Log.i(logTag, "onPageStarted,webview:" + webView + ",url:" + s);

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                Log.e(logTag, "load web view error description:" + s);

                // On error the spinner is hidden but the web view is not shown.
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
                    webView.loadUrl(url, params);
                }
            }
        };

        webView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
}
