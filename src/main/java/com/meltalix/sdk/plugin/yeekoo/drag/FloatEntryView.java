/*
 * Builds a white, full-size vertical panel in code: a 48 dp grey bar with a centered 250 dp tab
 * strip and a back button, then a one-pixel divider, then a ViewPager below. The public ids mark
 * the tab strip, back button and pager for lookup once the panel is built. The tab strip stays
 * empty here and gets tabs only through its setupWithViewPager.
 */
package com.meltalix.sdk.plugin.yeekoo.drag;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.meltalix.sdk.plugin.yeekoo.util.LayoutUtil;
import com.evvivan.sdk.lib.internal.ResourceManager;
import com.evvivan.sdk.lib.ui.BaseLview;

/**
 * Panel with a top bar (back button and tabs) above a view pager.
 */
public class FloatEntryView extends BaseLview {
    public static final int BACK_BUTTON_ID = 0x00000ff1;
    public static final int TAB_LAYOUT_ID = 0x00000ff2;
    public static final int PAGER_ID = 0x00000ff3;

    private Context context;

    public FloatEntryView(Context context, ResourceManager helper) {
        super(context, helper);
        this.context = context;
        setupView();
    }

    private void buildTopBar() {
        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setBackgroundColor(0xffefeff0);
        // The bar is 48 dp high.
        topBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(48.0f)));
        addView(topBar);

        TabLayout tab = new TabLayout(context);
        tab.setId(TAB_LAYOUT_ID);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dip2px(250.0f), LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        tab.setLayoutParams(rlp);
        topBar.addView(tab);

        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(loadDrawable("back.png"));
        // The arrow's layout params are read back and cast to RelativeLayout params, so LayoutUtil
        // must give the child that type; they are then shrunk to a 17 dp arrow inside the 46 dp
        // box.
        RelativeLayout backButton = LayoutUtil.createCenteredLayout(context, imageView, dip2px(46.0f), dip2px(46.0f));
        rlp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        rlp.width = dip2px(17.0f);
        rlp.height = dip2px(17.0f);
        imageView.setLayoutParams(rlp);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dip2px(46.0f), dip2px(46.0f));
        llp.leftMargin = dip2px(5.0f);
        backButton.setLayoutParams(llp);
        backButton.setId(BACK_BUTTON_ID);

        topBar.addView(backButton);

        // Added to the panel rather than the bar, so it sits as a line below the bar.
        View divider = new View(context);
        llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        divider.setLayoutParams(llp);
        divider.setBackgroundColor(0xffc9c9c9);

        addView(divider);
    }

    private void buildPager() {
        ViewPager pager = new ViewPager(context);
        pager.setId(PAGER_ID);
        // As the last child of the vertical panel, it fills the space left below the bar and
        // divider.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pager.setLayoutParams(param);
        addView(pager);
    }

    /**
     * Vertical LinearLayout stacks children in the order added, so bar, divider and pager must be
     * built in this order.
     */
    private void setupView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0xffffffff);

        buildTopBar();
        buildPager();
    }
}
