/*
 * Frame controller for the contact panel. It builds a ContackUsView once, finds the close and
 * Facebook controls by id, and handles their taps. Close goes back. Facebook first tries to open
 * the configured page and then goes back.
 */
package com.meltalix.sdk.plugin.yeekoo.drag.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.ViewFrame;

public class ContactUsController extends ViewFrame implements View.OnClickListener {
    private RelativeLayout closeButton;// 关闭
    private TextView facebookButton;// facebook
    private ContackUsView contactView;
    String facebookUrl;
    private final String TAG = "ContackUsController";

    @Override
    public View createView(Context context, ResourceManager r) {
        // The lookups happen only on the first build, so the listeners are attached once and
        // reused by later calls.
        if (this.contactView == null) {
            this.contactView = new ContackUsView(context, r);
            this.closeButton = contactView.findViewById(ContackUsView.ID_CLOSE);
            this.closeButton.setOnClickListener(this);
            this.facebookButton = contactView.findViewById(ContackUsView.ID_FACEBOOK);
            this.facebookButton.setOnClickListener(this);
        }

        return this.contactView;
    }

    /**
     * 打开facebook
     */
    private void openFacebook() {
        if (facebookUrl == null) {
            facebookUrl = ConfigCache.getInstance().getValue("fb_main");
        }
        Activity activity = ConfigCache.getInstance().getActivity();
        // A null or empty URL starts nothing. Otherwise an ACTION_VIEW intent lets the system pick
        // an app for the URL, launched from the activity held in ConfigCache.
        if (!TextUtils.isEmpty(facebookUrl)) {

            Intent fbintent = new Intent();
            fbintent.setAction(Intent.ACTION_VIEW);

            fbintent.setData(Uri.parse(facebookUrl));
            activity.startActivity(fbintent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ContackUsView.ID_CLOSE:
                goBack();
                break;
            case ContackUsView.ID_FACEBOOK:
                // facebook
                openFacebook();
                // goBack runs whether or not a page was opened.
                goBack();
                break;
            default:
                break;
        }
    }

}
