/*
 * Builds a horizontal row with a rounded white background: a 31 dp icon on the left, then
 * dark-gray 16 dp text filling the remaining width. Callers fill the row through getImageView and
 * getTextView, and setRightView appends an extra view after the text.
 */
package com.meltalix.sdk.plugin.yeekoo.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseLview;
import com.evvivan.sdk.lib.utils.ContextUtils;
import com.evvivan.sdk.lib.utils.ShapeUtils;

public class CustumEditView extends BaseLview {
    private Context context;
    private ImageView iconView;
    private TextView textView;

    public CustumEditView(Context context, ResourceManager resourceManager) {
        super(context, resourceManager);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        ContextUtils.setBackground(this,ShapeUtils.createRoundDrawable(0xffffffff, 0x00ffffff, 1,dip2px(25f)));
        setGravity(Gravity.CENTER_VERTICAL);
        // These wrap-content params and the 10 dp margin are replaced two statements later. The
        // icon ends up 31 × 31 dp with a 7 dp left margin.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.leftMargin = dip2px(10);
        iconView = new ImageView(context);
        iconView.setLayoutParams(iconParams);

        LinearLayout.LayoutParams imageSizeLayoutParams = new LinearLayout.LayoutParams(dip2px(31),dip2px(31));
        imageSizeLayoutParams.leftMargin=dip2px(7);
        iconView.setLayoutParams(imageSizeLayoutParams);


        addView(iconView);

        textView = new TextView(ContextUtils.wrapContext(context));
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(0xFF333333);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        // Zero width with weight 1 gives the text all the space the icon and any right view leave,
        // so a right view added later stays at the end of the row.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        textParams.weight = 1.0f;
        textParams.leftMargin = dip2px(6);
        textView.setLayoutParams(textParams);
        addView(textView);
    }

    public ImageView getImageView() {
        return iconView;
    }

    public TextView getTextView() {
        return textView;
    }



    /**
     * Appended after the text using the view's own layout params. Each call adds one more view.
     */
    public void setRightView(View rightView) {
        addView(rightView);
    }
}
