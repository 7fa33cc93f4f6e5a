/*
 * A horizontal strip of equal-width text tabs kept in step with a ViewPager. setupWithViewPager
 * builds one bold tab per adapter page, titled from the adapter, and registers the strip as a page
 * listener. A tab click moves the pager, and every page selection moves the highlight, so it
 * follows both clicks and swipes. Call setupWithViewPager after the pager has its adapter and
 * before any click or page change, because viewPager, tabViews and selectedTab are set only there.
 */
package com.meltalix.sdk.plugin.yeekoo.drag;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * 菜单条
 */
public class TabLayout extends LinearLayout implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private Context context;
    private ViewPager viewPager;
    private ArrayList<TextView> tabViews;
    private TextView selectedTab;

    /**
     * Read while tabs are built, so setColors changes only tabs built after it.
     */
    private int selectedColor = 0xff67bdfb;
    private int unselectedColor = 0xff7c7c7c;

    public TabLayout(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        int selectedIndex = this.viewPager.getCurrentItem(); // 选中标签索引
        int index = -1; // 点击标签索引
        for (int i = 0; i < tabViews.size(); ++i) {
            if (v == tabViews.get(i)) {
                index = i;
                break;
            }
        }
        // -1 means the view is not one of the tabs, and clicking the current tab does nothing.
        if (index > -1 && index != selectedIndex) {
            int diff = index - selectedIndex;
            // step is +1 or -1, the sign of diff, which is never 0 here.
            int step = Math.abs(diff) / diff;
            // Moves one page at a time: from page 0 to 3 it calls setCurrentItem with 1, 2 and 3.
            for (int i = 1; i <= Math.abs(diff); ++i) {
                this.viewPager.setCurrentItem(selectedIndex + i * step, true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The previous tab loses the highlight before the newly selected one takes it.
        selectedTab.setTextColor(unselectedColor);
        selectedTab = tabViews.get(position);
        selectedTab.setTextColor(selectedColor);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Clears the tabs of any earlier setup before new ones are built.
        removeAllViews();

        this.viewPager = viewPager;
        tabViews = new ArrayList<TextView>();
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; ++i) {
            TextView tv = new TextView(context);
            tv.setOnClickListener(this);
            tv.setClickable(true);
            tv.getPaint().setFakeBoldText(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tabViews.add(tv);
            if (i == 0) {
                tv.setTextColor(selectedColor);
                selectedTab = tv;
            } else {
                tv.setTextColor(unselectedColor);
            }
            tv.setGravity(Gravity.CENTER);
            tv.setText(adapter.getPageTitle(i));
            // Width 0 with weight 1 splits the strip evenly among the tabs.
            LayoutParams param = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            param.weight = 1;
            tv.setLayoutParams(param);
            addView(tv);
        }
    }

    public void setColors(int selectedColor, int unselectedColor) {
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }
}
