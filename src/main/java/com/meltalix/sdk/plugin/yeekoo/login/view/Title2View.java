/*
 * Builds a title bar from a clickable, full-size RelativeLayout that holds a back arrow at the
 * left and a 20 sp black title centred across the bar. The constructor stores the context and
 * calls initView, which runs buildBackButton. Callers get the clickable layout from
 * getRightButtonL to attach their own click handling, and change the text with setTitle or through
 * getTitleTextView.
 */
package com.meltalix.sdk.plugin.yeekoo.login.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseLview;

public class Title2View extends BaseLview {

    private RelativeLayout rightButtonLayout;
    private Context context;
    private TextView mTitleTextView;


    public Title2View(Context context, ResourceManager resourceManager) {
        super(context, resourceManager);
        this.context = context;
        initView();
    }


    private void buildTitle() {

        RelativeLayout rl = new RelativeLayout(context);
        rl.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.BLACK);
        mTitleTextView.setTextSize(15);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.addView(mTitleTextView, lp);
        addView(rl);
    }

    private void buildBackButton() {

        rightButtonLayout = new RelativeLayout(context);
        // The whole layout is the tap target and fills the bar, so a tap on the title area counts
        // the same as a tap on the arrow.
        rightButtonLayout.setClickable(true);
        rightButtonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

        ImageView backImageView = new ImageView(context);
        // The arrow is loaded by file name through the base class's loadDrawable rather than from
        // a resource ID.
        backImageView.setImageDrawable(loadDrawable("back.png"));

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Centred vertically and inset 15 dp from the left edge.
        backParams.leftMargin = dip2px(15);
        backImageView.setLayoutParams(backParams);

        rightButtonLayout.addView(backImageView);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.BLACK);
        mTitleTextView.setTextSize(20);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centring in the parent puts the title at the middle of the bar, whatever the arrow's
        // width.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mTitleTextView.setLayoutParams(lp);
        rightButtonLayout.addView(mTitleTextView);
        addView(rightButtonLayout);

    }

    private void initView() {
        buildBackButton();

    }

    /**
     * Returns the clickable container made in buildBackButton, the view to which callers attach
     * the back action.
     */
    public RelativeLayout getRightButtonL(){
        return rightButtonLayout;
    }

    public TextView getTitleTextView(){
        return mTitleTextView;
    }

    public void setTitle(String title){
        // After construction this field is already set by buildBackButton; the check only covers
        // the case where it is still null.
        if(mTitleTextView!=null){
            mTitleTextView.setText(title);
        }
    }



}
