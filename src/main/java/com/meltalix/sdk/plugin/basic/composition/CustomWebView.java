/*
 * Builds a full-screen white page: a 46 dp dark title bar with a right-aligned back button and a
 * title text, above a web area where a WebView and a centered ProgressBar share one
 * RelativeLayout. Callers reach the parts by the public id constants. The WebView starts hidden
 * and the progress bar visible, so whoever loads the page must switch their visibility.
 */
package com.meltalix.sdk.plugin.basic.composition;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltalix.sdk.plugin.yeekoo.util.LayoutUtil;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseLview;
import com.evvivan.sdk.lib.ui.BaseWebView;
import com.evvivan.sdk.lib.utils.ContextUtils;

public class CustomWebView extends BaseLview {
    /**
     * These ids reuse the values 1 to 3 from AgreementView; lookups stay correct because each
     * search runs inside its own view.
     */
    public static final int BACK_ID = 1;
    public static final int TITLE_ID = 2;
    public static final int WEB_VIEW_ID = 3;
    public static final int PROGRESS_ID = 4;

    private Context context;

    public CustomWebView(Context context, ResourceManager resourceManager) {
        super(context, resourceManager);
        this.context = context;
        initView();
    }

    private void addTitleBar() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.setBackgroundColor(0xFF333333);

        LinearLayout.LayoutParams relativeLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(46));
        relativeLayout.setLayoutParams(relativeLayoutParams);

        addView(relativeLayout);

        ImageView backImageView = new ImageView(context);
        backImageView.setImageDrawable(loadDrawable("back.png"));

        // The back image sits centered in a 46 dp square touch area that carries BACK_ID, so a
        // click listener belongs on that layout rather than on the image.
        RelativeLayout backButtonLayout = LayoutUtil.createCenteredLayout(context, backImageView, dip2px(46), dip2px(46));

        // The cast needs backImageView to hold RelativeLayout.LayoutParams after
        // createCenteredLayout; otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) backImageView.getLayoutParams();
        // The icon shrinks to 17 dp inside the 46 dp square.
        imageLayoutParams.width = dip2px(17);
        imageLayoutParams.height = dip2px(17);

        backImageView.setLayoutParams(imageLayoutParams);

        RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(dip2px(46), dip2px(46));
        // Aligning right puts the back button on the right edge of the bar.
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        backButtonLayout.setLayoutParams(backButtonParams);

        backButtonLayout.setId(BACK_ID);

        relativeLayout.addView(backButtonLayout);

        TextView titleText = new TextView(context);
        titleText.setId(TITLE_ID);
        titleText.setTextColor(Color.WHITE);
        titleText.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textParams.leftMargin = dip2px(10);
        textParams.gravity = Gravity.CENTER;

        titleText.setLayoutParams(textParams);

        relativeLayout.addView(titleText, textParams);

    }

    private void addWebContent() {

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Both the WebView and the ProgressBar get a wrapped context instead of the raw one.
        WebView webView = new BaseWebView(ContextUtils.wrapContext(context));
        webView.setId(WEB_VIEW_ID);
        // A wide viewport, overview mode and a 20 percent initial scale let a desktop-width page
        // fit the screen, with pinch zoom and zoom controls on.
        webView.getSettings().setUseWideViewPort(true);
        webView.setInitialScale(20);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setWebChromeClient(new WebChromeClient());
        // Hidden at first; the progress bar stays visible in its place until the page is shown.
        webView.setVisibility(View.GONE);

        // Transparent, so the white page background shows through.
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(webView);

        ProgressBar progressBar = new ProgressBar(ContextUtils.wrapContext(context));
        progressBar.setId(PROGRESS_ID);

        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centered over the hidden WebView in the same RelativeLayout.
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        progressBar.setLayoutParams(progressParams);
        relativeLayout.addView(progressBar);
        addView(relativeLayout);
    }

    /**
     * Title bar is added before web content, so it stays on top; both fill the width.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        setGravity(Gravity.CENTER_HORIZONTAL);

        setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(linearLayoutParams);

        addTitleBar();

        addWebContent();
    }

}
