/*
 * Builds the pay screen as a full-size layout with a 2 dp progress strip at the top and a WebView
 * filling the space below it. PayViewController finds both children through these public IDs, so
 * the IDs must stay distinct within this layout.
 */
package com.meltalix.sdk.plugin.yeekoo.h5pay;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseView;
import com.evvivan.sdk.lib.ui.WebProgress;
import com.evvivan.sdk.lib.utils.ContextUtils;

public class PayView extends BaseView {

    private Context context;
    private ResourceManager resourceManager;
    public final static int WEB_VIEW_ID = 0x01;
    public final static int PROGRESS_VIEW_ID = 0x02;

    public PayView(Context context, ResourceManager resourceManager) {
        super(context, resourceManager);
        this.context = context;
        this.resourceManager = resourceManager;
        initViews();
    }

    private void initViews() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebProgress webProgress = new WebProgress(context);
        webProgress.setId(PROGRESS_VIEW_ID);
        addView(webProgress, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2px(2)));
        WebView webView = new WebView(ContextUtils.wrapContext(context));
        webView.setId(WEB_VIEW_ID);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // This rule depends on the strip already having PROGRESS_VIEW_ID, which is why the strip
        // is given its ID and added before the WebView.
        webViewParams.addRule(RelativeLayout.BELOW, PROGRESS_VIEW_ID);
        addView(webView, webViewParams);
    }
}
