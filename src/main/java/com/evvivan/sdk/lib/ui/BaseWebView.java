/*
 * WebView that turns on JavaScript and DOM storage once, at construction, so every SDK page gets
 * both without extra setup.
 */
package com.evvivan.sdk.lib.ui;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView with the settings the SDK's pages need: JavaScript and DOM storage.
 */
public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
