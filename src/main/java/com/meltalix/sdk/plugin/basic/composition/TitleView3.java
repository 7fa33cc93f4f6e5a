/*
 * Builds the horizontal title row at the top of AgreementView: an empty spacer, a centered icon
 * with a text label, and a top-right image area, each with weight 1 so they share the width.
 * Callers can set the label with setTitle and reach the right-hand area through getRightButtonL to
 * add their own behavior.
 */
package com.meltalix.sdk.plugin.basic.composition;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseLview;
import com.evvivan.sdk.lib.utils.ContextUtils;
import com.evvivan.sdk.lib.utils.ShapeUtils;

public class TitleView3 extends BaseLview {
    private LinearLayout rightButtonLayout;
    private TextView titleText;
    private Context context;

    public TitleView3(Context context,  ResourceManager resourceManager) {
        super(context, resourceManager);
        this.context = context;
        initView();
    }

    /**
     * The icon and the title text sit side by side, centered in the middle third of the row.
     */
    private void addIconAndTitle() {
        LinearLayout centerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerLayoutParams.weight = 1f;
        centerLayout.setGravity(Gravity.CENTER);

        centerLayout.setLayoutParams(centerLayoutParams);

        ImageView titleIcon = new ImageView(context);
        titleIcon.setImageDrawable(loadDrawable( "title_icon.png"));
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleIcon.setLayoutParams(imageViewParams);
        centerLayout.addView(titleIcon);

        titleText = new TextView(context);
        // Black text on a transparent background over the dark panel.
        titleText.setTextColor(Color.BLACK);

        centerLayout.addView(titleText);

        addView(centerLayout);
    }

    /**
     * The right area is not clickable and its 12 dp image has no drawable set here, so it shows
     * nothing until a caller adds one.
     */
    private void addRightButton() {
        rightButtonLayout = new LinearLayout(context);
        rightButtonLayout.setClickable(false);

        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightButtonParams.weight = 1;
        rightButtonLayout.setLayoutParams(rightButtonParams);

        // Keeps the image in the top-right corner, 11 dp from the top and right edges.
        rightButtonLayout.setGravity(Gravity.TOP | Gravity.RIGHT);

        ImageView rightImageView = new ImageView(context);

        LinearLayout.LayoutParams rightImageViewParams = new LinearLayout.LayoutParams(dip2px( 12), dip2px( 12));
        rightImageViewParams.rightMargin = dip2px( 11);
        rightImageViewParams.topMargin = dip2px( 11);

        rightImageView.setLayoutParams(rightImageViewParams);

        rightButtonLayout.addView(rightImageView);
        addView(rightButtonLayout);
    }

    /**
     * The weighted spacer balances the right area, so the middle group stays centered across the
     * row.
     */
    private void addSpacer() {
        LinearLayout spacer = new LinearLayout(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        spacerParams.weight = 1;
        spacer.setGravity(Gravity.CENTER);
        spacer.setLayoutParams(spacerParams);
        addView(spacer);
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);

        int borderRadius = dip2px(5);
        // Four of the eight radii are 5 dp and four are zero, so only some corners round; 5 dp
        // matches AgreementView's background radius.
        float[] radii = new float[]{borderRadius, borderRadius, borderRadius, borderRadius, 0, 0, 0, 0};
        ContextUtils.setBackground(this, ShapeUtils.createCornerDrawable(Color.TRANSPARENT, radii));

        // Order matters: spacer, then middle group, then right area, from left to right.
        addSpacer();
        addIconAndTitle();
        addRightButton();
    }

    /**
     * Returns the right-hand area so a caller can attach a click listener or an image; it is null
     * only if initView has not run.
     */
    public LinearLayout getRightButtonL() {
        return rightButtonLayout;
    }

    /**
     * Replaces the text beside the title icon; when titleText is null the call does nothing.
     */
    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    private void reserved() {

    }
}
