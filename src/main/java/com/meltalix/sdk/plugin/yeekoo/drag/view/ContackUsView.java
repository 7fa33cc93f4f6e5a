/*
 * Builds the contact panel in code: a 335dp-wide vertical card with a rounded dark background, a
 * title bar and three lines of text. Two children get the fixed ids ID_CLOSE and ID_FACEBOOK.
 * ContactUsController uses these ids with findViewById to find the children and attach its click
 * handling.
 */
package com.meltalix.sdk.plugin.yeekoo.drag.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltalix.sdk.plugin.yeekoo.login.view.TitleView;
import com.evvivan.sdk.lib.cache.ConfigCache;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseLview;
import com.evvivan.sdk.lib.utils.ContextUtils;
import com.evvivan.sdk.lib.utils.ShapeUtils;

/**
 * 联系我们页面
 */
public class ContackUsView extends BaseLview {
    /**
     * Small fixed ids. The controller looks them up only inside this view's own subtree.
     */
    public static final int ID_BACK = 1;
    public static final int ID_FACEBOOK = 2;
    public static final int ID_CLOSE = 3;
    /**
     * Cached after the first build. It is read from ConfigCache under fb_main only while it is
     * still null.
     */
    String facebookUrl;
    private Context context;
    private ResourceManager resourceManager;

    public ContackUsView(Context context, ResourceManager r) {
        super(context, r);
        // Fields are assigned before init(), because building the children uses context and
        // resourceManager.
        this.context = context;
        this.resourceManager = r;
        init();
    }

    private void addTitleBar() {
        LayoutParams params = null;

        params = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(55));
        TitleView titleView = new TitleView(context, resourceManager);
        // Giving the title bar's right button the id ID_CLOSE is what makes it the close control.
        titleView.getRightButtonL().setId(ID_CLOSE);
        addView(titleView, params);
    }


    private void addContactLines() {
        LayoutParams params = null;
        TextView contactTitle = new TextView(context);
        contactTitle.setTextColor(Color.WHITE);
        // 设置文本字体大小
        contactTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = dip2px(10);
        params.leftMargin = dip2px(20);
        contactTitle.setLayoutParams(params);
        contactTitle.setText("您可以通過以下方式聯繫我們");
        addView(contactTitle, params);

        TextView emailText = new TextView(context);
        emailText.setTextColor(Color.WHITE);
        emailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.leftMargin = dip2px(20);
        params.topMargin = dip2px(20);
        emailText.setLayoutParams(params);
        emailText.setText("Email：service@contact.example");
        // Selectable so the user can copy the email line.
        emailText.setTextIsSelectable(true);
        addView(emailText, params);


        TextView tvFacebook = new TextView(context);
        tvFacebook.setId(ID_FACEBOOK);
        // Enabled and clickable so that this line can act as the Facebook button in
        // ContactUsController.
        tvFacebook.setEnabled(true);
        tvFacebook.setClickable(true);
        tvFacebook.setTextColor(Color.WHITE);
        // 设置文本字体大小
        tvFacebook.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.topMargin = dip2px(15);
        params.leftMargin = dip2px(20);
        // The 80dp bottom margin is the space left inside the card below the last line.
        params.bottomMargin = dip2px(80);
        tvFacebook.setLayoutParams(params);
        if (facebookUrl == null) {
            facebookUrl = ConfigCache.getInstance().getValue("fb_main");
        }
        // If the config has no value, string concatenation prints the word null after the label.
        tvFacebook.setText("Facebook：" + facebookUrl);
        addView(tvFacebook, params);

    }


    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The card's own size: 335dp wide, with a height that follows its children.
        setLayoutParams(new LayoutParams(dip2px(335), LayoutParams.WRAP_CONTENT));

        // 设置背景
        ContextUtils.setBackground(this,
                ShapeUtils.createRoundDrawable(0xff333333, dip2px(5)));

        // The title bar is added first, then the contact lines, because the vertical order follows
        // the order of addView calls.
        addTitleBar();
        addContactLines();

    }

}
