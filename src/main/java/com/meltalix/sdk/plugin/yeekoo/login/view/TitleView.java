/*
 * Builds a header from a clickable, full-width RelativeLayout that holds a delete icon at the
 * top-left and a half-scaled logo centred horizontally below it. The constructor saves the context
 * and calls initView, which runs buildDeleteButton. Both images are loaded by file name through
 * the base class's loadDrawable. Callers take the clickable layout from getRightButtonL to react
 * to taps.
 */
package com.meltalix.sdk.plugin.yeekoo.login.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseLview;

public class TitleView extends BaseLview {


    private Context context;
    private RelativeLayout rightButtonLayout;


    public TitleView(Context context, ResourceManager resourceManager) {
        super(context, resourceManager);
        this.context = context;
        initView();
    }


    private void buildLogo() {

        LinearLayout logoLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        logoLayout.setGravity(Gravity.CENTER);
        logoLayout.setLayoutParams(lp);

        ImageView logoImageView = new ImageView(context);
        logoImageView.setImageDrawable(loadDrawable("title_logo.png"));

        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        logoParams.topMargin = dip2px(5);
        logoImageView.setLayoutParams(logoParams);

        logoLayout.addView(logoImageView);
        addView(logoLayout);
    }

    private void buildDeleteButton() {

        rightButtonLayout = new RelativeLayout(context);
        // The whole layout is the click target, so a tap on the logo counts the same as a tap on
        // the delete icon.
        rightButtonLayout.setClickable(true);
        rightButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));

        ImageView deleteButton = new ImageView(context);
        deleteButton.setImageDrawable(loadDrawable("account_delete_normal.png"));

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp.leftMargin = dip2px(15);
        // Placed only by margins, with no alignment rule: 15 dp from the left and 28 dp from the
        // top.
        rlp.topMargin = dip2px(28);
        deleteButton.setLayoutParams(rlp);

        rightButtonLayout.addView(deleteButton);

        ImageView logoImageView = new ImageView(context);
        logoImageView.setImageDrawable(loadDrawable("title_logo.png"));
        // Scaling is applied at draw time around the view's centre, so the logo looks half-size
        // but still measures and takes up its full layout size.
        logoImageView.setScaleX(0.5f);
        logoImageView.setScaleY(0.5f);
        RelativeLayout.LayoutParams logolp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logolp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The 40 dp margin sets the top of the full-size layout box; because of the half scale,
        // the visible logo is drawn inset around that box's centre.
        logolp.topMargin = dip2px(40);
        logoImageView.setLayoutParams(logolp);

        rightButtonLayout.addView(logoImageView);
        addView(rightButtonLayout);

    }

    private void buildEmptyLayout() {
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setLayoutParams(lp);
        addView(linearLayout);
    }

    private void initView() {
        buildDeleteButton();
    }


    /**
     * Returns the clickable layout from buildDeleteButton so callers can set a click listener on
     * it.
     */
    public RelativeLayout getRightButtonL(){
        return rightButtonLayout;
    }


}
