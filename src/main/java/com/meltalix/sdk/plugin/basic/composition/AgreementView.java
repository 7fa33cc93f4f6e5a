/*
 * Lays out the agreement panel as a vertical stack: a title row, a body TextView, then a row
 * holding Cancel and Agree buttons. Callers find the children by the public id constants, as
 * AgreementDialog does, and fill in the body text themselves. The panel is 335 dp wide, grows with
 * its content, and sits on a dark rounded background.
 */
package com.meltalix.sdk.plugin.basic.composition;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseLview;
import com.evvivan.sdk.lib.ui.BorderTextView;
import com.evvivan.sdk.lib.utils.ContextUtils;
import com.evvivan.sdk.lib.utils.ShapeUtils;

public class AgreementView extends BaseLview {
    /**
     * Ids used with findViewById on this view; changing one requires the matching case in
     * AgreementDialog.onClick to change too.
     */
    public static final int CONTENT_ID = 1;
    public static final int CANCEL_ID = 2;
    public static final int AGREE_ID = 3;
    private Context context;
    private ResourceManager resourceManager;

    public AgreementView(Context context, ResourceManager resourceManager) {
        super(context, resourceManager);
        this.context = context;
        this.resourceManager = resourceManager;
        initView();
    }

    /**
     * Both buttons use weight 1 in a horizontal row, so they split its width evenly; each is 46 dp
     * tall.
     */
    private void addButtons() {
        LinearLayout linearLayout = new LinearLayout(context);
        LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // 72 dp gap separates the body text from the button row.
        buttonRowParams.topMargin = dip2px(72);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        //取消按钮
        TextView cancelBtn = new BorderTextView(context, Color.parseColor("#FFFFFFFF"));
        cancelBtn.setId(CANCEL_ID);
        // loadString resolves a resource key; the button shows whatever text that key maps to.
        cancelBtn.setText(loadString("cancel"));
        cancelBtn.setEnabled(true);
        cancelBtn.setClickable(true);
        cancelBtn.setTextColor(Color.WHITE);
        cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        cancelBtn.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams cancelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(46));
        cancelParam.weight = 1;

        linearLayout.addView(cancelBtn, cancelParam);

        TextView okBtn = new BorderTextView(context, Color.parseColor("#FFFFFFFF"));
        okBtn.setId(AGREE_ID);
        okBtn.setText(loadString( "agree_title"));
        okBtn.setClickable(true);
        okBtn.setEnabled(true);
        okBtn.setTextColor(Color.WHITE);
        okBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        okBtn.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams okParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(46));
        okParam.weight = 1;

        linearLayout.addView(okBtn, okParam);

        addView(linearLayout, buttonRowParams);
    }

    /**
     * The body is empty here; 18 dp side margins keep the text off the panel edges.
     */
    private void addContentView() {
        TextView textView = new TextView(context);
        textView.setId(CONTENT_ID);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

        LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.leftMargin = dip2px(18);
        textParams.rightMargin = dip2px(18);

        addView(textView, textParams);
    }

    /**
     * The title row is 55 dp high and spans the full width.
     */
    private void addTitleView() {
        LayoutParams titleviewParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(55));
        TitleView3 titleView = new TitleView3(context, resourceManager);
        addView(titleView, titleviewParams);
    }

    /**
     * Child order fixes the top-to-bottom order: title, body, buttons.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout.LayoutParams mainViewParam = new LinearLayout.LayoutParams(dip2px(335), ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(mainViewParam);

        // 5 dp corner radius; TitleView3 uses the same radius for its own corners.
        ContextUtils.setBackground(this, ShapeUtils.createRoundDrawable(0xFF333333, dip2px(5)));

        addTitleView();

        addContentView();

        addButtons();
    }
}
