/*
 * Builds the full-screen white entry screen in code: a close icon and a centred logo at the top,
 * an illustration below them, two stacked image buttons near the bottom and a grey caption at the
 * very bottom. The constructor stores the context and resource manager, then initView adds every
 * child in a fixed order. The close icon and both buttons carry the public ID constants, so a
 * controller can find them with findViewById and attach its own click handling, because this view
 * sets no listeners itself. All sizes and margins are given in dp and converted by dip2px.
 */
package com.meltalix.sdk.plugin.yeekoo.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseView;
import com.evvivan.sdk.lib.utils.ShapeUtils;
import com.evvivan.sdk.lib.utils.ContextUtils;
import com.yeekoo.library.R;

public class EntryView extends BaseView {

    /**
     * IDs given to the clickable children; MainViewController looks the children up by these
     * values, so each must stay distinct within this layout.
     */
    public static final int ID_LINK_ACCOUNT = 1;
    public static final int ID_SWITCH_ACCOUNT = 2;
    public static final int ID_CLOSE = 3;
    public static final int ID_UNUSED = 4;

    /**
     * Height in dp shared by both bottom buttons, converted with dip2px when the layout params are
     * built.
     */
    private static final int BUTTON_HEIGHT = 54;

    private Context context;
    private ResourceManager resourceManager;

    public EntryView(Context context, ResourceManager resourceManager) {
        super(context, resourceManager);
        this.context = context;
        this.resourceManager = resourceManager;
        // Runs only after both fields are assigned, because every builder method reads context.
        initView();
    }

    /**
     * 绑定账号和切换账号按钮
     */
    private void addButtons() {

        ImageView ivLinkAccount = new ImageView(context);
        ivLinkAccount.setImageResource(R.drawable.main_link_account);
        ivLinkAccount.setId(ID_LINK_ACCOUNT);
        ivLinkAccount.setClickable(true);
        ivLinkAccount.setEnabled(true);
        RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                dip2px(BUTTON_HEIGHT));
        linkParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Both buttons are pinned to the bottom edge and stacked by their margins: the switch
        // button spans 95 to 149 dp up (95 + 54), and the link button starts at 160 dp, which
        // leaves an 11 dp gap between them.
        linkParams.bottomMargin = dip2px(160);
        addView(ivLinkAccount,linkParams);

        ImageView ivSwitchAccount = new ImageView(context);
        ivSwitchAccount.setImageResource(R.drawable.main_switch_account);
        ivSwitchAccount.setId(ID_SWITCH_ACCOUNT);
        ivSwitchAccount.setClickable(true);
        ivSwitchAccount.setEnabled(true);
        RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dip2px(BUTTON_HEIGHT));
        switchParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        switchParams.bottomMargin = dip2px(95);
        addView(ivSwitchAccount,switchParams);
    }

    private void addMiddleImage(){
        ImageView middleImage =new ImageView(context);
        middleImage.setImageResource(R.drawable.main_middle);
        // With adjustViewBounds and a fixed 190 dp height, the wrap-content width follows the
        // drawable's aspect ratio.
        middleImage.setAdjustViewBounds(true);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dip2px(190));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Measured from the top edge, this offset keeps the image below the logo, which ends at
        // 142 dp (a 32 dp margin plus a 110 dp height).
        layoutParams.topMargin = dip2px(200);
        addView(middleImage, layoutParams);

    }

    private void addAccountText(){
        TextView textView = new TextView(context);
        textView.setText(R.string.login_dialog_tv_account_text);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(12.5f);
        textView.setGravity(Gravity.CENTER);
        // Full width with centred gravity, so the caption stays horizontally centred whatever its
        // length, 15 dp above the bottom edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.bottomMargin = dip2px(15);
        addView(textView, layoutParams);

    }

    /**
     * 顶部的关闭按钮和logo
     */
    private void addCloseAndLogo() {
        ImageView ivClose = new ImageView(context);
        ivClose.setImageResource(R.drawable.close);
        ivClose.setClickable(true);
        RelativeLayout.LayoutParams lpClose = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, dip2px(26.59f));
        // No alignment rule is set, so the close icon sits at the top-left, offset only by these
        // margins.
        lpClose.leftMargin = dip2px(5.46f);
        lpClose.topMargin = dip2px(32);
        ivClose.setLayoutParams(lpClose);
        ivClose.setId(ID_CLOSE);
        this.addView(ivClose);

        //logo
        ImageView ivLogo = new ImageView(context);
        ivLogo.setImageResource(R.drawable.logo);
        RelativeLayout.LayoutParams lpLogo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dip2px(110));
        // Centred horizontally, with the same 32 dp top margin as the close icon, so both line up
        // along the top.
        lpLogo.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lpLogo.topMargin = dip2px(32);
        ivLogo.setLayoutParams(lpLogo);
        this.addView(ivLogo);
    }

    private void initView() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        ContextUtils.setBackground(this, ShapeUtils.createDrawable(Color.WHITE));
        // RelativeLayout draws children in the order they are added, so a later child covers an
        // earlier one where they overlap.
        addCloseAndLogo();
        addMiddleImage();
        addButtons();
        addAccountText();
    }
}
